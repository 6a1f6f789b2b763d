/*
 * Abandons a pending paste: it calls pasteFiles with false, resets the shared operation mode to -1
 * and hides the paste toolbar.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class CancelBatchClickListener implements View.OnClickListener {

    final FileBrowserFragment fragment;

    CancelBatchClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    public void onClick(final View v) {
        // The paste call comes before the reset, so pasteFiles runs while operationMode still
        // holds its old value.
        fragment.pasteFiles(false);
        GlobalState.operationMode = -1;
        fragment.pasteToolbar.setVisibility(View.GONE);
    }
}
