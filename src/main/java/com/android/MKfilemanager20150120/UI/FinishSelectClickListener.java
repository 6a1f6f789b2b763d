/*
 * Handles the finish button of selection mode in the same order as the confirm button.
 * prepareSelection refreshes the selection, and a count of at least one stores operationMode 1 and
 * reopenListTab, clears batchActive, leaves batch mode and finishes the activity. An empty
 * selection shows only a toast and leaves batch mode as it is.
 */
package com.android.MKfilemanager20150120.UI;

import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

/**
 * Same flow as ConfirmSelectClickListener, except that GlobalState.operationMode is set to 1, so
 * page 0's paste moves the files.
 */
class FinishSelectClickListener implements View.OnClickListener{
    final FileClassActivity activity;
    FinishSelectClickListener(FileClassActivity f){
        activity=f;
    }

    @Override
    public void onClick(View v) {
        activity.prepareSelection();
        if (activity.getSelectedCount() >= 1) {
            GlobalState.operationMode = 1;
            FileClassActivity.batchActive = false;
            activity.exitBatchMode();
            GlobalState.reopenListTab = true;
            activity.finish();
        } else {
            DialogHelper.showToast(activity.context, R.string.alert_dialog_noSelectFile);
        }
    }
}
