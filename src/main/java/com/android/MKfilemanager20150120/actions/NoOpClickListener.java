/*
 * Built with a FileListFragment like the other dialog listeners in this package, though onClick
 * never reads it.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

/**
     * Listener that does nothing when clicked.
     */
    class NoOpClickListener implements DialogInterface.OnClickListener {
NoOpClickListener(FileListFragment owner) {
this.owner = owner;
}

final  FileListFragment owner;


        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // nop
        }
    }
