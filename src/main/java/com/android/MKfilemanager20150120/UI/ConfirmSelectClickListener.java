/*
 * Handles the confirm button of selection mode. prepareSelection runs first so that
 * getSelectedCount sees the current checks. With at least one item it stores operationMode 0,
 * clears the batch state and finishes the activity; with none it only shows a toast and stays in
 * batch mode.
 */
package com.android.MKfilemanager20150120.UI;

import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

/**
 * Ends the selection with operationMode 0 and sets reopenListTab before finishing the activity.
 */
class ConfirmSelectClickListener implements View.OnClickListener{
    final FileClassActivity activity;
    ConfirmSelectClickListener(FileClassActivity fa){
        activity=fa;
    }
    @Override
    public void onClick(View v) {
        activity.prepareSelection();
        if (activity.getSelectedCount() >= 1) {
            GlobalState.operationMode = 0;
            FileClassActivity.batchActive = false;
            activity.exitBatchMode();
            GlobalState.reopenListTab = true;
            activity.finish();
        } else {
            DialogHelper.showToast(activity.context, R.string.alert_dialog_noSelectFile);
        }
    }
}
