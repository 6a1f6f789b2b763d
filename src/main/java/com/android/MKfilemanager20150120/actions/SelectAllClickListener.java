package com.android.MKfilemanager20150120.actions;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {

    final FileBrowserFragment fragment;

    SelectAllClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Acts only while selectAllContainer is not visible. Depending on batchMode, it either
        // selects every item or clears the selection.
        if (fragment.selectAllContainer.getVisibility() != View.VISIBLE)
            if (!FileBrowserFragment.batchMode) {
                int tmpNum = fragment.selectAllItems(true);
                FileBrowserFragment.selectAllCheckBox.setChecked(true);
                FileBrowserFragment.batchMode = true;
                // Shows the count returned by selectAllItems; for example, 5 items display as "5
                // ".
                FileBrowserFragment.selectNumView.setText(tmpNum + " ");
            } else if (FileBrowserFragment.batchMode) {
                fragment.resetSelection();
                fragment.selectAllItems(false);
                FileBrowserFragment.selectAllCheckBox.setChecked(false);
                FileBrowserFragment.batchMode = false;
                FileBrowserFragment.selectNumView.setText(" ");
            }
    }
}
