package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.Constants;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Moves every path in GlobalState.selectedPaths into GlobalState.targetDirectory on a worker thread, then
 * posts one result message and resets the shared operation state.
 */
class MoveFilesRunnable implements Runnable {
    final FavoriteFragment fragment;
    private final List failedPaths;

    MoveFilesRunnable(final FavoriteFragment fragment, final List failedPaths) {
        this.fragment = fragment;
        this.failedPaths = failedPaths;
    }

    @Override
    public void run() {

        final String storagePath = "/mnt/sdcard";
        // Which branch runs depends on getStorageInfoAvailable for copyTotalBytes on /mnt/sdcard. The else
        // branch only posts the out-of-memory alert and clears pending state.
        if (!this.fragment.fileHelper.getStorageInfoAvailable(this.fragment.copyTotalBytes, storagePath)) {
            final File destFile = new File(GlobalState.targetDirectory);

            // ret starts as success only when the target directory exists; otherwise the loop
            // breaks at once, nothing moves and every path is listed as failed.
            int ret = destFile != null && destFile.exists() ? R.string.dialog_move_success
                    : R.string.dialog_move_failed;
            if (ret != R.string.dialog_move_success) {
                this.failedPaths.addAll(GlobalState.selectedPaths);
            }

            for (final String from : (List<String>) GlobalState.selectedPaths) {
                // The loop stops at the first failure or cancel, so later paths are neither moved
                // nor added to failedPaths.
                if (!GlobalState.operationRunning || ret != R.string.dialog_move_success) {
                    break;
                }
                this.fragment.copyTargetPath = from;
                final File file = new File(from);
                // A missing source sets ret to failed, which ends the loop, and is recorded in
                // failedPaths.
                if (file != null && file.exists()) {
                    // Move the file to the directory
                    ret = this.fragment.fileHelper.moveFile(file, destFile,
                            this.fragment.handler);
                    if (ret != R.string.dialog_move_success) {
                        this.failedPaths.add(from);
                    } else {
                        // The favorite entry of a source is dropped only after its move succeeds.
                        FileOperator.removeFavorite(this.fragment.copyTargetPath,
                                this.fragment.activity);

                        // The moved item is expected at targetDirectory/name, and its permissions are
                        // set recursively there.
                        final File newCreateFile = new File(GlobalState.targetDirectory + "/"
                                + file.getName());
                        this.fragment.fileHelper.chmodRecursive(newCreateFile);

                    }
                } else {
                    // The file does not exist, so the move operation has failed
                    ret = R.string.dialog_move_failed;
                    this.failedPaths.add(from);
                }
            }
            // Any stream still held in FileOperator.currentInput is closed, and it is set to null
            // even if close throws.
            if (FileOperator.currentInput != null) {
                try {
                    FileOperator.currentInput.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                } finally {
                    FileOperator.currentInput = null;
                }
            }
            if (GlobalState.operationRunning) {
                if (this.failedPaths.isEmpty()) {
                    // pendingPath keeps the first source, but only when every move succeeded.
                    if (GlobalState.selectedPaths.size() > 0) {
                        this.fragment.pendingPath = (String) GlobalState.selectedPaths.get(0);
                    }
                    if (GlobalState.batchMode) {

                        this.fragment.handler
                                .sendMessage(this.fragment.handler
                                        .obtainMessage(R.string.dialog_banch_move_success));
                        GlobalState.batchMode = false;
                    } else {
                        this.fragment.handler
                                .sendMessage(this.fragment.handler
                                        .obtainMessage(R.string.dialog_move_success));
                    }
                } else {
                    final String results = this.fragment.fileHelper
                            .buildResultMessage(this.failedPaths,
                                    this.fragment.getString(R.string.item_move));
                    if (GlobalState.batchMode) {
                        this.fragment.handler
                                .sendMessage(this.fragment.handler
                                        .obtainMessage(R.string.dialog_banch_move_failed,
                                                results));
                        GlobalState.batchMode = false;
                    } else {
                        this.fragment.handler
                                .sendMessage(this.fragment.handler
                                        .obtainMessage(R.string.dialog_move_failed,
                                                results));
                    }

                }
            } else {
                this.fragment.handler
                        .sendMessage(this.fragment.handler
                                .obtainMessage(R.string.dialog_copyormove_cancel));
            }
            // These resets run after success, failure or cancel. selectedPaths is cleared only
            // after the messages above have read it.
            GlobalState.largeSize = false;
            GlobalState.operationRunning = false;
            GlobalState.selectedPaths.clear();
            GlobalState.operationMode = -1;
            Constants.featureFlag = false;
        } else {
            this.fragment.handler
                    .sendMessage(this.fragment.handler
                            .obtainMessage(R.string.alert_dialog_outofMemory));
            GlobalState.selectedPaths.clear();
            GlobalState.operationMode = -1;
        }
    }
}
