/*
 * Ignores every dialog click; it stores a FileListFragment in the field named dialog but never
 * reads it.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {

    final FileListFragment dialog;

    NoopDialogListener(FileListFragment dialog) {
        this.dialog = dialog;

    }

    public void onClick(final DialogInterface d, final int which) {
    }
}
