package com.android.MKfilemanager20150120.actions;

import android.view.View;

class RefreshClickListener3 implements View.OnClickListener {

    final FileBrowserFragment fragment;

    RefreshClickListener3(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Only closes the batch panel; this listener does not reload the list.
     */
    public void onClick(View v) {
        fragment.showDeleteDialog();
    }
}
