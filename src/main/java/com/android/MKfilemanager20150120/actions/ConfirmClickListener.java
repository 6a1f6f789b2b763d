package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.util.GlobalState;

class ConfirmClickListener implements View.OnClickListener {

    final FileBrowserFragment fragment;

    ConfirmClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Pastes from clipboardPath, resets the mode to -1 and hides the paste bar. editMode is
     * cleared only for SDCARD_DIRECTORY storage.
     */
    public void onClick(final View v) {
        fragment.pasteFrom(fragment.clipboardPath);
        GlobalState.operationMode = -1;
        if (fragment.storageType.equals("SDCARD_DIRECTORY")) {
            fragment.editMode = false;
        }
        fragment.pasteBar.setVisibility(View.GONE);
    }
}
