/*
 * Lets a plain view click open the fragment's popup menu, passing along the view that was clicked.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

/**
 * Passes every click unchanged to the fragment's showPopupMenu.
 */
class ViewDelegateClickListener implements View.OnClickListener {
    final FileListFragment fragment;

    ViewDelegateClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPopupMenu(v);
    }
}
