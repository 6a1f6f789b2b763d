/*
 * Starts compression through the fragment whenever the dialog button this listener is attached to
 * is pressed, whichever button it is.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final FavoriteFragment fragment;

    DialogDismissListener(final FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.fragment.startCompress();
    }
}
