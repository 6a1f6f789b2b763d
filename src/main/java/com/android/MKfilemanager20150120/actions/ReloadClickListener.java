package com.android.MKfilemanager20150120.actions;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final FileListFragment fragment;

    ReloadClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Every click opens the sort dialog; no state is checked first.
        this.fragment.showSortDialog();
    }
}
