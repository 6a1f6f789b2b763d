package com.android.MKfilemanager20150120.actions;

import android.view.View;

class ViewClickListener implements View.OnClickListener {

    final FileBrowserFragment fragment;

    ViewClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        // Forwards every click, with the clicked view, to showPopupMenu.
        fragment.showPopupMenu(v);
        }
}
