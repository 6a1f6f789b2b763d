/*
 * Takes a dialog click and ignores it; this class never reads the fragment it stores.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

class NoopDialogClickListener implements DialogInterface.OnClickListener{

    final FileBrowserFragment fragment;

    NoopDialogClickListener(final FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
