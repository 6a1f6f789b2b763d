/*
 * Closes the uncompress step without acting on it: resets the mode to -1, ends the fragment's own
 * batchMode for the SD card directory type and hides the uncompress toolbar.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class DismissDialogClickListener implements View.OnClickListener {
    final FileListFragment fragment;

    DismissDialogClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Does the same reset as the confirm path but without calling unzipOrOpen.
        GlobalState.operationMode = -1;
        if (this.fragment.directoryType.equals("SDCARD_DIRECTORY")) {
            this.fragment.batchMode = false;
        }
        this.fragment.uncompressToolbar.setVisibility(View.GONE);
    }
}
