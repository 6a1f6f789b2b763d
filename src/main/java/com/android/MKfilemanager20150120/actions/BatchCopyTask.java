/*
 * Copies every path in GlobalState.selectedPaths into destPath and reports the outcome through the
 * fragment's handler. It first asks fileOperator whether fragment.totalSize fits at the
 * destination. It then copies item by item with copyFile, collecting failures in failedFiles, and
 * sends exactly one result or cancel message. At the end it resets the shared GlobalState fields
 * and calls scanMedia. fragment.totalSize must be set before run starts, and run writes
 * fragment.currentPath and pendingPath.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.io.IOException;
import java.util.List;

class BatchCopyTask implements Runnable {
    final FileListFragment fragment;
    private final String destPath;
    /**
     * Failed paths are added to the list handed in by the creator, so the creator's reference sees
     * them after run.
     */
    private final List failedFiles;

    BatchCopyTask(FileListFragment fragment, String destPath, List failedFiles) {
        this.fragment = fragment;
        this.destPath = destPath;
        this.failedFiles = failedFiles;
    }

    @Override
    public void run() {
        // When getStorageInfoAvailable returns true, only the out-of-memory message is sent and
        // only the selection and mode are cleared; operationRunning and largeSize keep their
        // values and scanMedia is not called.
        if (this.fragment.fileOperator.getStorageInfoAvailable(this.fragment.totalSize, this.destPath)) {
            this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(R.string.alert_dialog_outofMemory));
            GlobalState.selectedPaths.clear();
            GlobalState.operationMode = -1;
            return;
        }
        File desFile = new File(this.destPath);
        // A missing destination sets a failure before the loop, so no item is attempted and every
        // item is listed as failed.
        int result = desFile == null || !desFile.exists() ? R.string.dialog_copy_failed : R.string.dialog_copy_success;
        if (result != R.string.dialog_copy_success) {
            this.failedFiles.addAll(GlobalState.selectedPaths);
        }
        // Example: with selection [a, b, c] where b no longer exists, a is copied, b sets a
        // failure and is added, and the loop breaks before c. c is neither copied nor added to
        // failedFiles.
        for (String item : (List<String>) GlobalState.selectedPaths) {
            // Stops once operationRunning is false or after the first failure; later paths are not
            // attempted.
            if (!GlobalState.operationRunning || result != R.string.dialog_copy_success) {
                break;
            }
            this.fragment.currentPath = item;
            File itemFile = new File(item);
            if (itemFile == null || !itemFile.exists()) {
                result = R.string.dialog_copy_failed;
                this.failedFiles.add(item);
            } else {
                result = this.fragment.fileOperator.copyFile(itemFile, desFile, this.fragment.handler, Boolean.valueOf(false));
                if (result != R.string.dialog_copy_success) {
                    this.failedFiles.add(item);
                }
            }
        }
        // Closes any input stream left in the shared FileOperator.currentInput; the finally block
        // nulls the field even when close throws.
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
            // An empty failedFiles means no item failed. In the [a, b, c] example it holds [b], so
            // the failure branch runs.
            if (this.failedFiles.isEmpty()) {
                if (GlobalState.selectedPaths.size() > 0) {
                    // pendingPath is read from the selection before the selection is cleared below.
                    this.fragment.pendingPath = (String) GlobalState.selectedPaths.get(0);
                }
                // batchMode selects the batch message id and is cleared once used, so the next
                // operation starts out non-batch.
                if (GlobalState.batchMode) {
                    this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(R.string.dialog_banch_copy_success));
                    GlobalState.batchMode = false;
                } else {
                    this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(R.string.dialog_copy_success));
                }
            } else {
                // buildResultMessage gets the failed paths and the item_copy label, and its text
                // travels as the message's obj.
                String failedMessage = this.fragment.fileOperator.buildResultMessage(this.failedFiles, this.fragment.getString(R.string.item_copy));
                if (GlobalState.batchMode) {
                    this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(R.string.dialog_banch_copy_failed, failedMessage));
                    GlobalState.batchMode = false;
                } else {
                    this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(R.string.dialog_copy_failed, failedMessage));
                }
            }
        } else {
            this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(R.string.dialog_copyormove_cancel));
        }
        // These resets run after success, failure and cancel alike; scanMedia comes last, after
        // selectedPaths is already empty.
        GlobalState.largeSize = false;
        GlobalState.operationRunning = false;
        GlobalState.selectedPaths.clear();
        GlobalState.operationMode = -1;
        this.fragment.fileOperator.scanMedia();
    }
}
