/*
 * Positive button of the delete confirmation: it gathers the selection, resets the progress
 * counters and marks a task as running. It shows a progress dialog whose maximum is
 * selectedItems.size(), then starts FileDeleteTask on a new thread.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;

import java.util.ArrayList;
import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
    final FileClassActivity activity;
    DeleteConfirmListener(FileClassActivity fa){
        activity=fa;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prepareSelection();
        activity.prepareSelectedItems();
        final List paths=new ArrayList();
        // pendingIndex and copyProgress restart at 0 so the progress of this deletion is counted
        // from the beginning.
        activity.pendingIndex=0;
        activity.copyProgress = 0;
        FileClassActivity.taskRunning = true;
        activity.dialogHelper.showProgressDialog(activity.context, activity.getResources().getString(R.string.dialog_delete_doing), activity.selectedItems.size());

        // delete in the background
        new Thread(new FileDeleteTask(DeleteConfirmListener.this,paths)).start();
    }
}
