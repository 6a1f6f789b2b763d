package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class CancelSelectionClickListener implements View.OnClickListener {
    final FileListFragment fragment;

    CancelSelectionClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Passes false to copyOrMove, then resets the mode to -1 and hides the paste toolbar.
        FileListFragment.copyOrMove(this.fragment, false);
        GlobalState.operationMode = -1;
        this.fragment.pasteToolbar.setVisibility(View.GONE);
    }
}
