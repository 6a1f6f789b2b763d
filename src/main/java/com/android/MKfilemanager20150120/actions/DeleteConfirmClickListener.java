package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class DeleteConfirmClickListener implements View.OnClickListener {
    final FileListFragment fragment;

    DeleteConfirmClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Hands pendingTarget to unzipOrOpen first, then resets the mode. batchMode is cleared only
        // for the SD card directory type.
        FileListFragment.unzipOrOpen(this.fragment, this.fragment.pendingTarget);
        GlobalState.operationMode = -1;
        if (this.fragment.directoryType.equals("SDCARD_DIRECTORY")) {
            this.fragment.batchMode = false;
        }
        this.fragment.uncompressToolbar.setVisibility(View.GONE);
    }
}
