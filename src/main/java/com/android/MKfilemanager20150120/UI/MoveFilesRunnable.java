package com.android.MKfilemanager20150120.UI;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.Constants;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Moves each selected path into GlobalState.targetDirectory and collects failed paths in
 * failedFiles. It then sends one summary message and resets the shared GlobalState.
 */
class MoveFilesRunnable  implements Runnable{
    final FileClassActivity activity;
    private final List failedFiles;
    MoveFilesRunnable(FileClassActivity fa,List ff){
        activity=fa;
        failedFiles=ff;
    }
    @Override
    public void run(){
        // free space check on the sdcard
        if(!activity.fileOperator.getStorageInfoAvailable(activity.totalCopySize, "/mnt/sdcard")){
            int resultId = -1;
            File destDir = new File(GlobalState.targetDirectory);

            // If the destination is missing, resultId starts as failed, so the loop exits at once,
            // nothing moves and every path is listed as failed.
            if (destDir != null && destDir.exists()) {
                resultId = R.string.dialog_move_success;
            } else {
                resultId = R.string.dialog_move_failed;
                failedFiles.addAll(GlobalState.selectedPaths);
            }

            // batch move
            for (String path : GlobalState.selectedPaths) {
                // The loop stops on cancel (operationRunning false) or after the first failed move. Paths
                // after that are neither moved nor added to failedFiles.
                if (!GlobalState.operationRunning || resultId != R.string.dialog_move_success) {
                    break;
                }

                activity.moveTarget = path;
                File sourceFile = new File(path);
                if (sourceFile != null && sourceFile.exists()) {
                    resultId = activity.fileOperator.moveFile(sourceFile, destDir, activity.handler);
                    if (resultId != R.string.dialog_move_success) {
                        failedFiles.add(path);
                    } else {
                        // The old path no longer exists after the move, so its favorite entry is
                        // removed.
                        if (FileOperator.isFavorite(activity.moveTarget, activity.context)) {
                            FileOperator.removeFavoriteNotify(activity.moveTarget, activity.context);
                        }

                        // The new location is targetDirectory + "/" + name. For example,
                        // "/mnt/sdcard/Music" and "a.mp3" give "/mnt/sdcard/Music/a.mp3", and
                        // permissions are applied recursively there.
                        File file = new File(GlobalState.targetDirectory+ "/" + sourceFile.getName());
                        activity.fileOperator.chmodRecursive(file);
                        // The shown item of the old source path is queued in pendingRemovals.
                        for (FileItem fi : (List<FileItem>) FileClassActivity.adapter.getItems()) {
                            if (fi.getPath().equals(path)) {
                                activity.pendingRemovals.add(fi);
                            }
                        }
                    }
                } else {
                    // A source that no longer exists fails the run, stops the loop and is added
                    // to failedFiles.
                    resultId = R.string.dialog_move_failed;
                    failedFiles.add(path);
                }
            }

            // Any open FileOperator.currentInput is closed and set to null before reporting. A
            // close failure is only printed.
            if (FileOperator.currentInput != null) {
                try {
                    FileOperator.currentInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    FileOperator.currentInput = null;
                }
            }


            // batchMode picks batch or single wording and is cleared once used.
            if (GlobalState.operationRunning) {
                if (failedFiles.isEmpty()) {
                    if (GlobalState.batchMode) {
                        activity.handler.sendMessage(activity.handler
                                .obtainMessage(R.string.dialog_banch_move_success));
                        GlobalState.batchMode = false;
                    } else {
                        activity.handler.sendMessage(activity.handler
                                .obtainMessage(R.string.dialog_move_success));
                    }
                } else {
                    String operation = activity.fileOperator.buildResultMessage(failedFiles,
                            activity.getString(R.string.item_move));

                    if (GlobalState.batchMode) {
                        activity.handler.sendMessage(activity.handler.obtainMessage(
                                R.string.dialog_banch_move_failed, operation));
                        GlobalState.batchMode = false;
                    } else {
                        activity.handler.sendMessage(activity.handler
                                .obtainMessage(R.string.dialog_move_failed, operation));
                    }
                }
            } else {
                activity.handler.sendMessage(activity.handler
                        .obtainMessage(R.string.dialog_copyormove_cancel));
            }

            // This shared state is reset after every run. The space-check branch below clears only
            // the selection and operationMode.
            GlobalState.operationRunning = false;
            GlobalState.selectedPaths.clear();
            GlobalState.operationMode = -1;
            Constants.featureFlag = false;
        } else {
            activity.handler.sendMessage(activity.handler.obtainMessage(R.string.alert_dialog_outofMemory));
            GlobalState.selectedPaths.clear();
            GlobalState.operationMode = -1;
        }

    }
}
