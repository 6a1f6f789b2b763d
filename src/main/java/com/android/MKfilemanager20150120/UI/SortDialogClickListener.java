/*
 * Maps the sort dialog's positions 0 to 6 onto sort key strings for name, type, date and size. For
 * each position it stores the key in activity.sortKey, applies it with applySort and dismisses
 * compositorDialog. Any other position returns without changing the sort or closing the dialog.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.DialogInterface;

class SortDialogClickListener implements DialogInterface.OnClickListener {
    final FileClassActivity activity;

    SortDialogClickListener(FileClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Although default is written first, Java still matches the numbered cases, so it runs
            // only for values outside 0 to 6.
            default:
                return;
            case 0:
                // Each key is written twice, once stored in sortKey and once passed to applySort,
                // so both must be kept in step when a key changes.
                activity.sortKey = "sort_by_name_1";
                activity.applySort("sort_by_name_1");
                activity.compositorDialog.dismiss();
                return;
            case 1:
                activity.sortKey = "sort_by_name_2";
                activity.applySort("sort_by_name_2");
                activity.compositorDialog.dismiss();
                return;
            case 2:
                activity.sortKey = "sort_by_type";
                activity.applySort("sort_by_type");
                activity.compositorDialog.dismiss();
                return;
            case 3:
                activity.sortKey = "sort_by_date_1";
                activity.applySort("sort_by_date_1");
                activity.compositorDialog.dismiss();
                return;
            case 4:
                activity.sortKey = "sort_by_date_2";
                activity.applySort("sort_by_date_2");
                activity.compositorDialog.dismiss();
                return;
            case 5:
                activity.sortKey = "sort_by_size_1";
                activity.applySort("sort_by_size_1");
                activity.compositorDialog.dismiss();
                return;
            case 6:
                activity.sortKey = "sort_by_size_2";
                activity.applySort("sort_by_size_2");
                activity.compositorDialog.dismiss();
        }
    }
}
