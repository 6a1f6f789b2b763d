package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.util.GlobalState;

class CancelClickListener implements View.OnClickListener {

    final FileBrowserFragment fragment;

    CancelClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Same reset as the confirm button but without pasting; clipboardPath is left as it was.
     */
    public void onClick(View v) {
        GlobalState.operationMode = -1;
        if (fragment.storageType.equals("SDCARD_DIRECTORY")) {
            fragment.editMode = false;
        }
        fragment.pasteBar.setVisibility(View.GONE);
    }
}
