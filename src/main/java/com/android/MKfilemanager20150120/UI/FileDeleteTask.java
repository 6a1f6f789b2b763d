/*
 * Deletes the activity's selectedItems one by one on whatever thread runs it, while a
 * DeleteProgressPoller thread reports pendingIndex to the handler. Each item that is deleted goes
 * into pendingRemovals, and the handler removes those items when the success message arrives; each
 * path that fails goes into failedPaths. After the loop it broadcasts a media-scan intent and
 * posts one result code, chosen by whether anything failed and by multiSelect.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.Intent;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FileDeleteTask implements Runnable {
    final DeleteConfirmListener owner;
    private final List failedPaths;

    FileDeleteTask(DeleteConfirmListener owner, List failedPaths) {
        this.owner = owner;
        this.failedPaths = failedPaths;
    }

    @Override
    public void run() {
        ArrayList deletedPaths = new ArrayList();
        int count = this.owner.activity.selectedItems.size();
        // The poller reads pendingIndex, which this loop advances, and clears taskRunning once the
        // index reaches count.
        new Thread(new DeleteProgressPoller(this, count)).start();
        // Cleared so that the handler removes only the items deleted in this run.
        this.owner.activity.pendingRemovals.clear();
        this.owner.activity.pendingIndex = 0;
        // If taskRunning is cleared elsewhere, the loop stops early. Items not yet reached are
        // neither deleted nor added to failedPaths.
        while (this.owner.activity.pendingIndex < count && FileClassActivity.taskRunning) {
            FileItem fileItem = (FileItem) this.owner.activity.selectedItems.get(this.owner.activity.pendingIndex);
            String path = fileItem.getPath();
            if (this.owner.activity.fileOperator.deleteRecursive(new File(path))) {
                this.owner.activity.pendingRemovals.add(fileItem);
                deletedPaths.add(path);
            } else {
                this.failedPaths.add(path);
            }
            // The index advances whether or not the delete succeeded, so the progress count
            // includes failures.
            this.owner.activity.pendingIndex = this.owner.activity.pendingIndex + 1;
        }
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        // "num" is the number selected, not the number deleted: with 5 selected and 2 failures,
        // num is 5 and "path" holds 3 entries.
        intent.putExtra("num", count);
        intent.putExtra("path", deletedPaths);
        this.owner.activity.sendBroadcast(intent);
        // No failures with multiSelect set posts the batch-success code. No failures without it
        // posts the single-success code. Both failure codes carry the buildResultMessage text as
        // the message object. multiSelect is reset after either batch result.
        if (this.failedPaths.isEmpty()) {
            if (this.owner.activity.multiSelect) {
                this.owner.activity.handler.sendMessage(this.owner.activity.handler.obtainMessage(R.string.dialog_banch_delete_success));
                this.owner.activity.multiSelect = false;
            } else {
                this.owner.activity.handler.sendMessage(this.owner.activity.handler.obtainMessage(R.string.dialog_delete_success));
            }
        } else if (this.owner.activity.multiSelect) {
            this.owner.activity.handler.sendMessage(this.owner.activity.handler.obtainMessage(R.string.dialog_banch_delete_failed, this.owner.activity.fileOperator.buildResultMessage(this.failedPaths, this.owner.activity.getString(R.string.item_delete))));
            this.owner.activity.multiSelect = false;
        } else {
            this.owner.activity.handler.sendMessage(this.owner.activity.handler.obtainMessage(R.string.dialog_delete_failed, this.owner.activity.fileOperator.buildResultMessage(this.failedPaths, this.owner.activity.getString(R.string.item_delete))));
        }
        // GlobalState.currentIndex returns to -1 only outside batch mode.
        if (!this.owner.activity.batchMode) {
            GlobalState.currentIndex = -1;
        }
    }
}
