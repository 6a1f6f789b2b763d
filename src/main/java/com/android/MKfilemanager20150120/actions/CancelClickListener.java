package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class CancelClickListener implements View.OnClickListener {

    final FileBrowserFragment fragment;

    CancelClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Same reset as the confirm button but without uncompressing; keptPath is left as it was.
     */
    public void onClick(View v) {
        GlobalState.operationMode = -1;
        if (fragment.directoryType.equals("SDCARD_DIRECTORY")) {
            fragment.batchMode = false;
        }
        fragment.uncompressToolbar.setVisibility(View.GONE);
    }
}
