/*
 * Turns a click into a Back-key release by calling handleKeyUp with KEYCODE_BACK and a null event.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.KeyEvent;
import android.view.View;

class ModeClickListener implements View.OnClickListener {
    final FileListFragment fragment;

    ModeClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Acts as the Back key through handleKeyUp.
        this.fragment.handleKeyUp(KeyEvent.KEYCODE_BACK, null);
    }
}
