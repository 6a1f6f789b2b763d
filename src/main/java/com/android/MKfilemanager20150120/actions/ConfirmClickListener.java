package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class ConfirmClickListener implements View.OnClickListener {

    final FileBrowserFragment fragment;

    ConfirmClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Uncompresses keptPath (openFile), resets the mode to -1 and hides the uncompress bar.
     * batchMode is cleared only for SDCARD_DIRECTORY storage.
     */
    public void onClick(final View v) {
        fragment.openFile(fragment.keptPath);
        GlobalState.operationMode = -1;
        if (fragment.directoryType.equals("SDCARD_DIRECTORY")) {
            fragment.batchMode = false;
        }
        fragment.uncompressToolbar.setVisibility(View.GONE);
    }
}
