package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Copies each path in GlobalState.selectedPaths into one directory and reports the outcome to the
 * fragment's handler as a string resource id.
 */
class CopyFilesTask implements Runnable {
    final CopyConfirmListener copyListener;
    private final String path;
    private final List failedFiles;

    CopyFilesTask(CopyConfirmListener copyListener, String path, List failedFiles) {
        this.copyListener = copyListener;
        this.path = path;
        this.failedFiles = failedFiles;
    }

    @Override
    public void run() {
        // When space is short nothing is copied: the selection is cleared and the mode reset to
        // -1.
        if (this.copyListener.fragment.fileOperator.getStorageInfoAvailable(this.copyListener.fragment.totalSize, this.path)) {
            this.copyListener.fragment.handler.sendMessage(this.copyListener.fragment.handler.obtainMessage(R.string.alert_dialog_outofMemory));
            GlobalState.selectedPaths.clear();
            GlobalState.operationMode = -1;
            return;
        }
        File filePath = new File(this.path);
        // A missing destination sets a failure before the loop, so no item is attempted and every
        // item is listed as failed.
        int result = filePath == null || !filePath.exists() ? R.string.dialog_copy_failed : R.string.dialog_copy_success;
        if (result != R.string.dialog_copy_success) {
            this.failedFiles.addAll(GlobalState.selectedPaths);
        }
        for (String item : (List<String>) GlobalState.selectedPaths) {
            // Stops once operationRunning is false or after the first failure; the remaining paths are
            // not attempted.
            if (!GlobalState.operationRunning || result != R.string.dialog_copy_success) {
                break;
            }
            this.copyListener.fragment.currentPath = item;
            File sourceFile = new File(item);
            if (sourceFile == null || !sourceFile.exists()) {
                // A missing source stops the loop and is added to failedFiles, as is any result of
                // copyFile other than success.
                result = R.string.dialog_copy_failed;
                this.failedFiles.add(item);
            } else {
                result = this.copyListener.fragment.fileOperator.copyFile(sourceFile, filePath, this.copyListener.fragment.handler, Boolean.valueOf(false));
                if (result != R.string.dialog_copy_success) {
                    this.failedFiles.add(item);
                }
            }
        }
        // The shared stream is set to null even if closing it throws.
        if (FileOperator.currentInput != null) {
            try {
                FileOperator.currentInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileOperator.currentInput = null;
            }
        }
        // If operationRunning is false here, the loop was stopped and the cancel message is sent
        // instead of a result.
        if (GlobalState.operationRunning) {
            if (this.failedFiles.isEmpty()) {
                if (GlobalState.selectedPaths.size() > 0) {
                    // pendingPath is read from the selection before the selection is cleared below.
                    this.copyListener.fragment.pendingPath = (String) GlobalState.selectedPaths.get(0);
                }
                // The batch flag picks the batch message and is reset after that one use.
                if (GlobalState.batchMode) {
                    this.copyListener.fragment.handler.sendMessage(this.copyListener.fragment.handler.obtainMessage(R.string.dialog_banch_copy_success));
                    GlobalState.batchMode = false;
                } else {
                    this.copyListener.fragment.handler.sendMessage(this.copyListener.fragment.handler.obtainMessage(R.string.dialog_copy_success));
                }
            } else {
                String failedMessage = this.copyListener.fragment.fileOperator.buildResultMessage(this.failedFiles, this.copyListener.fragment.getString(R.string.dialog_copy_failed));
                if (GlobalState.batchMode) {
                    this.copyListener.fragment.handler.sendMessage(this.copyListener.fragment.handler.obtainMessage(R.string.dialog_banch_copy_failed, failedMessage));
                    GlobalState.batchMode = false;
                } else {
                    this.copyListener.fragment.handler.sendMessage(this.copyListener.fragment.handler.obtainMessage(R.string.dialog_copy_failed, failedMessage));
                }
            }
        } else {
            this.copyListener.fragment.handler.sendMessage(this.copyListener.fragment.handler.obtainMessage(R.string.dialog_copyormove_cancel));
        }
        // Every path past the space check resets the shared state so the next operation starts
        // clean.
        GlobalState.largeSize = false;
        GlobalState.operationRunning = false;
        GlobalState.selectedPaths.clear();
        GlobalState.operationMode = -1;
    }
}
