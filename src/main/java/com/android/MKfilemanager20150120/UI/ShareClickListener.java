/*
 * Shares the current selection through fileOperator.shareFiles. In a checkable list at least one
 * checked item is needed; otherwise currentPath must be non-null. After these checks,
 * prepareSelection fills GlobalState.selectedPaths, and that list is what gets shared.
 */
package com.android.MKfilemanager20150120.UI;

import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class ShareClickListener implements View.OnClickListener{
    final FileClassActivity activity;
    ShareClickListener(FileClassActivity f){
        activity=f;
    }
    @Override
    public void onClick(View v) {
        if (FileClassActivity.adapter.isCheckable() && activity.getSelectedCount() <= 0) {
            DialogHelper.showToast(activity.context, R.string.alert_dialog_noSelectFile);
            return;
        }
        if (!FileClassActivity.adapter.isCheckable() && activity.currentPath == null) {
            DialogHelper.showToast(activity.context, R.string.alert_dialog_noSelectFile);
            return;
        }

        activity.prepareSelection();
        // More than 1000 paths are refused with a toast; exactly 1000 still goes through.
        if (GlobalState.selectedPaths.size() > 1000) {
            DialogHelper.showToast(activity.context, R.string.alert_share_batch_num);
            return;
        }
        activity.fileOperator.shareFiles(GlobalState.selectedPaths);
    }
}
