/*
 * Click listener that passes a button tap straight to the fragment's deleteSelected and keeps no
 * state of its own.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

class ActionClickListener3 implements View.OnClickListener {
    final FileListFragment adapter;

    ActionClickListener3(FileListFragment fragment) {
        this.adapter = fragment;
    }

    @Override
    public void onClick(View view) {
        this.adapter.deleteSelected();
    }
}
