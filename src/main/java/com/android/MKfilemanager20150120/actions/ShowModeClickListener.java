/*
 * Treats a click as a Back press by calling the fragment's handleKey with KEYCODE_BACK and no
 * KeyEvent, so the click follows the key's path.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.KeyEvent;
import android.view.View;

class ShowModeClickListener implements View.OnClickListener {
    final FavoriteFragment fragment;

    ShowModeClickListener(final FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.handleKey(KeyEvent.KEYCODE_BACK, null);
    }
}
