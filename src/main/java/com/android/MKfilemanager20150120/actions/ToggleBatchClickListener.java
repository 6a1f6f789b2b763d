package com.android.MKfilemanager20150120.actions;

import android.view.View;

/**
 * Flips the fragment between batch and normal mode, choosing exitBatchMode or enterBatchMode from
 * its current batchMode flag.
 */
class ToggleBatchClickListener implements View.OnClickListener {
    final FileListFragment fragment;

    ToggleBatchClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.batchMode) {
            this.fragment.exitBatchMode();
        } else {
            this.fragment.enterBatchMode();
        }
    }
}
