/*
 * Opens the fragment's sort dialog whenever a click reaches this listener; it checks nothing and
 * keeps no state.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

class BottomBarClickListener implements View.OnClickListener {

    final FileBrowserFragment fragment;

    BottomBarClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        fragment.showSortDialog();
    }
}
