package com.android.MKfilemanager20150120.actions;

import android.view.View;

class RefreshClickListener3 implements View.OnClickListener {

    final FileBrowserFragment fragment;

    RefreshClickListener3(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Asks to delete the checked items (or the selected one) through showDeleteDialog.
     */
    public void onClick(View v) {
        fragment.showDeleteDialog();
    }
}
