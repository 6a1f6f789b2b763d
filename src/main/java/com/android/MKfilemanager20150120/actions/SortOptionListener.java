/*
 * Handles a choice in the sort dialog. The chosen index becomes a sort key, which is stored in the
 * fragment and saved through saveSortOption, and then the fragment's dialog is closed.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

class SortOptionListener implements DialogInterface.OnClickListener {
    final FileListFragment fragment;

    SortOptionListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes 0 to 6 map to name_1, name_2, type, date_1, date_2, size_1 and size_2. Each key
        // is stored in pendingName and passed to saveSortOption before the dialog closes.
        switch (which) {
            case 0:
                this.fragment.pendingName = "sort_by_name_1";
                FileListFragment.saveSortOption(this.fragment, "sort_by_name_1");
                // The fragment's own dialog field is dismissed, not the DialogInterface passed to
                // onClick.
                this.fragment.dialog.dismiss();
                return;
            case 1:
                this.fragment.pendingName = "sort_by_name_2";
                FileListFragment.saveSortOption(this.fragment, "sort_by_name_2");
                this.fragment.dialog.dismiss();
                return;
            case 2:
                this.fragment.pendingName = "sort_by_type";
                FileListFragment.saveSortOption(this.fragment, "sort_by_type");
                this.fragment.dialog.dismiss();
                return;
            case 3:
                this.fragment.pendingName = "sort_by_date_1";
                FileListFragment.saveSortOption(this.fragment, "sort_by_date_1");
                this.fragment.dialog.dismiss();
                return;
            case 4:
                this.fragment.pendingName = "sort_by_date_2";
                FileListFragment.saveSortOption(this.fragment, "sort_by_date_2");
                this.fragment.dialog.dismiss();
                return;
            case 5:
                this.fragment.pendingName = "sort_by_size_1";
                FileListFragment.saveSortOption(this.fragment, "sort_by_size_1");
                this.fragment.dialog.dismiss();
                return;
            case 6:
                this.fragment.pendingName = "sort_by_size_2";
                FileListFragment.saveSortOption(this.fragment, "sort_by_size_2");
                this.fragment.dialog.dismiss();
                return;
            // Any other index, such as a negative value, stores nothing and leaves the dialog
            // open, since no dismiss runs on this path.
            default:
        }
    }
}
