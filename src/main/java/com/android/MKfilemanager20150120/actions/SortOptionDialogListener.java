/*
 * Applies the sort order picked in the sort dialog. The row index chooses a key, which is stored
 * in owner.searchText and persisted through saveSortOption, and then the dialog is closed.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

class SortOptionDialogListener
        implements DialogInterface.OnClickListener {
    final FavoriteFragment owner;

    SortOptionDialogListener(FavoriteFragment fragment) {
        owner = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // which is the clicked row, 0 to 6. Each row stores the same key in searchText and passes
        // it to saveSortOption, so the row order must match the dialog's item order. Any other value
        // leaves the dialog open.
        switch (which) {
            // Rows come in pairs by field: 0 and 1 for name, 3 and 4 for date, 5 and 6 for size.
            // Row 2 is the single type order. The _1 and _2 suffixes tell the two orders of each
            // pair apart.
            case 0:
                owner.searchText = "sort_by_name_1";
                owner.saveSortOption("sort_by_name_1");
                // The dialog is dismissed only after the key has been saved. Each case repeats
                // these three steps in this same order.
                owner.sortDialog.dismiss();
                break;

            case 1:
                owner.searchText = "sort_by_name_2";
                owner.saveSortOption("sort_by_name_2");
                owner.sortDialog.dismiss();
                break;
            case 2:
                owner.searchText = "sort_by_type";
                owner.saveSortOption("sort_by_type");
                owner.sortDialog.dismiss();
                break;
            case 3:
                owner.searchText = "sort_by_date_1";
                owner.saveSortOption("sort_by_date_1");
                owner.sortDialog.dismiss();
                break;
            case 4:
                owner.searchText = "sort_by_date_2";
                owner.saveSortOption("sort_by_date_2");
                owner.sortDialog.dismiss();
                break;
            case 5:
                owner.searchText = "sort_by_size_1";
                owner.saveSortOption("sort_by_size_1");
                owner.sortDialog.dismiss();
                break;
            case 6:
                owner.searchText = "sort_by_size_2";
                owner.saveSortOption("sort_by_size_2");
                owner.sortDialog.dismiss();
                break;

            // Out-of-range values change neither searchText nor the saved option.
            default:
                break;
        }
    }
}
