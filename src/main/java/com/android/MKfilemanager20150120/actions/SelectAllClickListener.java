package com.android.MKfilemanager20150120.actions;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {

    final FileBrowserFragment fragment;

    SelectAllClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Acts only while noRecordText is not visible. Depending on selectAllChecked, it either
        // selects every item or clears the selection.
        if (fragment.noRecordText.getVisibility() != View.VISIBLE)
            if (!FileBrowserFragment.selectAllChecked) {
                int tmpNum = fragment.setAllChecked(true);
                FileBrowserFragment.selectCheckBox.setChecked(true);
                FileBrowserFragment.selectAllChecked = true;
                // Shows the count returned by setAllChecked; for example, 5 items display as "5
                // ".
                FileBrowserFragment.selectNumText.setText(tmpNum + " ");
            } else if (FileBrowserFragment.selectAllChecked) {
                fragment.prepareSelection();
                fragment.setAllChecked(false);
                FileBrowserFragment.selectCheckBox.setChecked(false);
                FileBrowserFragment.selectAllChecked = false;
                FileBrowserFragment.selectNumText.setText(" ");
            }
    }
}
