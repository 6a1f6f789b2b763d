/*
 * Toggles select-all on the file list and does nothing while the no-records view is visible.
 * Checking selects every item and shows the count returned by setAllSelected; unchecking first
 * clears the clipboard, then deselects all and blanks the count text. The static selectAllChecked
 * flag and the checkbox are kept in step.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

class SelectAllClickListener2 implements View.OnClickListener {
    final FileListFragment adapter;

    SelectAllClickListener2(FileListFragment fragment) {
        this.adapter = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.noRecordView.getVisibility() != View.VISIBLE) {
            int count;
            if (!FileListFragment.selectAllChecked) {
                count = this.adapter.setAllSelected(true);
                FileListFragment.selectAllCheckBox.setChecked(true);
                FileListFragment.selectAllChecked = true;
                FileListFragment.selectNumView.setText(String.valueOf(count) + " ");
            } else if (FileListFragment.selectAllChecked) {
                this.adapter.clearClipboard();
                count = this.adapter.setAllSelected(false);
                FileListFragment.selectAllCheckBox.setChecked(false);
                FileListFragment.selectAllChecked = false;
                FileListFragment.selectNumView.setText(" ");
            }

        }
    }
}
