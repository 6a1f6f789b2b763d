/*
 * Moves every path in GlobalState.selectedPaths into the destination directory and reports the
 * outcome through the fragment's handler. It first checks whether fragment.totalSize fits. It then
 * moves item by item with moveFile, drops the favorite entry of each successfully moved item and
 * collects failures in failedFiles. It sends exactly one result or cancel message, then resets the
 * shared GlobalState fields. fragment.totalSize must be set before run starts, and run writes the
 * fragment's currentPath and pendingPath.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.io.IOException;
import java.util.List;

class MoveFilesTask implements Runnable {
    final MoveConfirmListener moveListener;
    private final String path;
    /**
     * The creator's list, so failures added here stay visible through its reference.
     */
    private final List failedFiles;

    MoveFilesTask(MoveConfirmListener moveListener, String path, List failedFiles) {
        this.moveListener = moveListener;
        this.path = path;
        this.failedFiles = failedFiles;
    }

    @Override
    public void run() {
        // The space check uses the fixed path /mnt/sdcard, not this.path. When it returns true,
        // only the out-of-memory message is sent; operationRunning and largeSize keep their
        // values.
        if (this.moveListener.fragment.fileOperator.getStorageInfoAvailable(this.moveListener.fragment.totalSize, "/mnt/sdcard")) {
            this.moveListener.fragment.handler.sendMessage(this.moveListener.fragment.handler.obtainMessage(R.string.alert_dialog_outofMemory));
            GlobalState.selectedPaths.clear();
            GlobalState.operationMode = -1;
            return;
        }
        File file = new File(this.path);
        // A missing destination sets a failure before the loop, so no item is attempted and every
        // item is listed as failed.
        int result = file == null || !file.exists() ? R.string.dialog_move_failed : R.string.dialog_move_success;
        if (result != R.string.dialog_move_success) {
            this.failedFiles.addAll(GlobalState.selectedPaths);
        }
        // Example: with selection [a, b, c] where moving b fails, a is moved, b is added to
        // failedFiles and the loop breaks before c. c stays in place and is not listed as failed.
        for (String item : (List<String>) GlobalState.selectedPaths) {
            // Stops once operationRunning is false or after the first failure; later paths stay where
            // they are.
            if (!GlobalState.operationRunning || result != R.string.dialog_move_success) {
                break;
            }
            this.moveListener.fragment.currentPath = item;
            File itemFile = new File(item);
            if (itemFile == null || !itemFile.exists()) {
                // A missing source stops the loop and is added to failedFiles.
                result = R.string.dialog_move_failed;
                this.failedFiles.add(item);
            } else {
                // moveFile receives the destination directory and the handler; any return other
                // than dialog_move_success counts as a failure.
                result = this.moveListener.fragment.fileOperator.moveFile(itemFile, file, this.moveListener.fragment.handler);
                if (result != R.string.dialog_move_success) {
                    this.failedFiles.add(item);
                } else if (FileOperator.isFavorite(item, this.moveListener.fragment.activity)) {
                    FileOperator.removeFavoriteNotify(item, this.moveListener.fragment.activity);
                }
            }
        }
        // Closes any stream left in the shared FileOperator.currentInput; the finally block nulls
        // the field even when close throws.
        if (FileOperator.currentInput != null) {
            try {
                FileOperator.currentInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileOperator.currentInput = null;
            }
        }
        // If operationRunning is false here, the loop was stopped and only the cancel message is sent.
        if (GlobalState.operationRunning) {
            // An empty failedFiles means every attempted item moved. In the example it holds [b],
            // so the failure branch runs.
            if (this.failedFiles.isEmpty()) {
                if (GlobalState.selectedPaths.size() > 0) {
                    // pendingPath is read from the selection before the selection is cleared below.
                    this.moveListener.fragment.pendingPath = (String) GlobalState.selectedPaths.get(0);
                }
                // batchMode picks the batch message id and is cleared once used.
                if (GlobalState.batchMode) {
                    this.moveListener.fragment.handler.sendMessage(this.moveListener.fragment.handler.obtainMessage(R.string.dialog_banch_move_success));
                    GlobalState.batchMode = false;
                } else {
                    this.moveListener.fragment.handler.sendMessage(this.moveListener.fragment.handler.obtainMessage(R.string.dialog_move_success));
                }
            } else {
                // The failure text is built from the failed paths with the dialog_move_failed
                // string as its label, and it is sent as the message's obj.
                String failedMessage = this.moveListener.fragment.fileOperator.buildResultMessage(this.failedFiles, this.moveListener.fragment.getString(R.string.dialog_move_failed));
                if (GlobalState.batchMode) {
                    this.moveListener.fragment.handler.sendMessage(this.moveListener.fragment.handler.obtainMessage(R.string.dialog_banch_move_failed, failedMessage));
                    GlobalState.batchMode = false;
                } else {
                    this.moveListener.fragment.handler.sendMessage(this.moveListener.fragment.handler.obtainMessage(R.string.dialog_move_failed, failedMessage));
                }
            }
        } else {
            // Cancel uses the same message id as copy.
            this.moveListener.fragment.handler.sendMessage(this.moveListener.fragment.handler.obtainMessage(R.string.dialog_copyormove_cancel));
        }
        // These resets run after success, failure and cancel alike.
        GlobalState.largeSize = false;
        GlobalState.operationRunning = false;
        GlobalState.selectedPaths.clear();
        GlobalState.operationMode = -1;
    }
}
