package com.android.MKfilemanager20150120.actions;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
    final FileListFragment fragment;

    ModeClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens dialog 4 with no argument; openDialog decides what 4 means.
        this.fragment.handleKeyUp(4, null);
    }
}
