/*
 * Turns message codes posted by worker threads into toasts, dialogs, list refreshes and
 * progress-bar updates on the FileClassActivity it was built with. Each code is a string resource
 * id passed as `what`, so the same id names both the event and the text shown for it. Results of
 * deleting and moving also remove the activity's pendingRemovals items, and results of moving also
 * leave batch mode. Every message except the progress count then clears the dialog-showing flag
 * and dismisses the progress dialog, so count updates keep the dialog open and any other code
 * closes it.
 */
package com.android.MKfilemanager20150120.UI;

import android.os.Handler;
import android.os.Message;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.Constants;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class FileActivityHandler extends Handler {
    final FileClassActivity activity;

    FileActivityHandler(FileClassActivity fileActivity) {
        this.activity = fileActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.obj != null) {
            message.obj.toString();
        }
        // A code with no case here, such as R.string.dialog_delete_failed sent by FileDeleteTask,
        // skips the switch and only reaches the dismissal at the end.
        switch (message.what) {
            case R.string.dialog_delete_success:
                DialogHelper.showToast(this.activity.context, this.activity.getString(R.string.dialog_delete_success));
                // A delete that succeeded removes the pendingRemovals items here; a failed batch
                // delete only shows a toast.
                this.activity.removePendingItems();
                break;
            case R.string.dialog_banch_delete_success:
                DialogHelper.showToast(this.activity.context, this.activity.getString(R.string.dialog_banch_delete_success));
                this.activity.removePendingItems();
                break;
            case R.string.dialog_banch_delete_failed:
                DialogHelper.showToast(this.activity.context, this.activity.getString(R.string.dialog_banch_delete_failed));
                break;
            // Move results are handled the same way whether they succeed or fail: toast, remove
            // pending items, then leave batch mode.
            case R.string.dialog_banch_move_failed:
            case R.string.dialog_banch_move_success:
            case R.string.dialog_move_success:
            case R.string.dialog_move_failed:
                DialogHelper.showToast(this.activity.context, this.activity.getString(message.what));
                this.activity.removePendingItems();
                this.activity.exitBatchMode();
                break;
            case R.string.dialog_filename_null:
            case R.string.alert_dialog_invalid_filename:
            case R.string.alert_dialog_invalid_password:
            case R.string.dialog_compress_sucess:
            case R.string.dialog_compress_failed:
            case R.string.alert_dialog_outofMemory:
                DialogHelper.showToast(this.activity.context, this.activity.getString(message.what));
                break;
            // A zip of the same name already exists, so a confirm dialog is shown; its positive
            // button goes to CompressConfirmListener and its negative button to the activity's
            // cancelListener.
            case R.string.alert_dialog_sameFile_zip:
                DialogHelper.showAlertDialog(this.activity.context, this.activity.getString(R.string.item_compress), this.activity.getString(R.string.alert_dialog_sameFile_zip), null, new CompressConfirmListener(this.activity), this.activity.cancelListener);
                break;
            // A finished search shows the collected pathList in place of the previous items.
            case R.string.dialog_search_ending:
                FileClassActivity.adapter.setItems(this.activity.pathList);
                FileClassActivity.adapter.notifyDataSetChanged();
                DialogHelper.showToast(this.activity.context, this.activity.getString(R.string.dialog_search_ending));
                break;
            case R.string.dialog_sort_ending:
                this.activity.currentPath = null;
                FileClassActivity.adapter.notifyDataSetChanged();
                break;
            // The bar is set from activity.copyProgress, which DeleteProgressPoller writes just
            // before it posts this code, so the value placed in the message itself is not read.
            case R.string.dialog_count_doing_:
                this.activity.dialogHelper.updateProgress(this.activity.copyProgress);
                break;
            // For the current category, the matching GlobalState list is sorted through prefs, the
            // sorted list is stored back and the adapter is rebound to the ListView. Only the
            // audio branch also calls applySort with sortKey. A category that matches none of
            // these branches leaves the list unchanged.
            case R.string.file_scan_ending:
                if (FileClassActivity.category.equals(Constants.audioCategory)) {
                    GlobalState.audioFiles = this.activity.prefs.sort(GlobalState.audioFiles);
                    FileClassActivity.adapter.setItems(GlobalState.audioFiles);
                    FileClassActivity.listView.setAdapter(FileClassActivity.adapter);
                    this.activity.applySort(this.activity.sortKey);
                    break;
                } else if (FileClassActivity.category.equals(Constants.videoCategory)) {
                    GlobalState.videoFiles = this.activity.prefs.sort(GlobalState.videoFiles);
                    FileClassActivity.adapter.setItems(GlobalState.videoFiles);
                    FileClassActivity.listView.setAdapter(FileClassActivity.adapter);
                    break;
                } else if (FileClassActivity.category.equals(Constants.apkCategory)) {
                    GlobalState.apkFiles = this.activity.prefs.sort(GlobalState.apkFiles);
                    FileClassActivity.adapter.setItems(GlobalState.apkFiles);
                    FileClassActivity.listView.setAdapter(FileClassActivity.adapter);
                    break;
                } else if (FileClassActivity.category.equals(Constants.documentsCategory)) {
                    GlobalState.documentFiles = this.activity.prefs.sort(GlobalState.documentFiles);
                    FileClassActivity.adapter.setItems(GlobalState.documentFiles);
                    FileClassActivity.listView.setAdapter(FileClassActivity.adapter);
                    break;
                } else if (FileClassActivity.category.equals(Constants.compressCategory)) {
                    GlobalState.zipFiles = this.activity.prefs.sort(GlobalState.zipFiles);
                    FileClassActivity.adapter.setItems(GlobalState.zipFiles);
                    FileClassActivity.listView.setAdapter(FileClassActivity.adapter);
                    break;
                } else if (FileClassActivity.category.equals(Constants.recordCategory)) {
                    GlobalState.recordFiles = this.activity.prefs.sort(GlobalState.recordFiles);
                    FileClassActivity.adapter.setItems(GlobalState.recordFiles);
                    FileClassActivity.listView.setAdapter(FileClassActivity.adapter);
                    break;
                }
                break;
        }
        // Excluding the count code keeps the progress dialog open during a delete; the result
        // message that follows closes it.
        if (message.what != R.string.dialog_count_doing_) {
            DialogHelper.setDialogShowing(false);
            this.activity.dialogHelper.dismissProgressDialog();
        }
    }
}
