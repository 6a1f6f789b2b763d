package com.android.MKfilemanager20150120.actions;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {

    final FileBrowserFragment fragment;

    ActionClickListener2(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Opens dialog id 4 with no extra argument.
     */
    public void onClick(View v) {
        fragment.handleKey(4, null);
    }
}
