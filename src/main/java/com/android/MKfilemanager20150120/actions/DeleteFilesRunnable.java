/*
 * Deletes the fragment's selected items on a worker thread, one at a time through
 * fileOperator.deleteFile, and stops early when GlobalState.operationRunning is cleared. Items
 * that are deleted go to pendingItems and lose their favorite entry, while failures go to the
 * shared failedPaths list. Afterward it posts one result message to the fragment's handler,
 * broadcasts a media-scan intent, runs scanMedia and clears operationRunning. For an SD card
 * listing outside batch mode it also resets operationMode to -1.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.Intent;
import android.util.Log;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DeleteFilesRunnable implements Runnable {
    final DeleteClickListener listener;
    private final List failedPaths;

    DeleteFilesRunnable(final DeleteClickListener listener, final List failedPaths) {
        this.listener = listener;
        this.failedPaths = failedPaths;
    }

    @Override
    public void run() {
        this.listener.fragment.processedCount = 0;
        // The loop condition checks this flag, so clearing it from elsewhere cancels the run after
        // the current item.
        GlobalState.operationRunning = true;
        // The size is read once into a local, so the loop bound does not follow later changes to
        // selectedItems.
        final int selectedCount = this.listener.fragment.selectedItems.size();
        final ArrayList<String> deletedPaths = new ArrayList<String>();
        this.listener.fragment.pendingItems.clear();

        boolean ret = false;
        // delete selected items from the card
        this.listener.fragment.processedCount = 0;
        // processedCount lives on the fragment so other code can read the current position. It ends
        // at selectedCount when no cancel occurs.
        for (; this.listener.fragment.processedCount < selectedCount && GlobalState.operationRunning; this.listener.fragment
                .processedCount++) {
            final FileItem item = (FileItem) this.listener.fragment.selectedItems
                    .get(this.listener.fragment.processedCount);
            final String deletedPath = item.getPath();
            final File file = new File(deletedPath);
            // Every attempted path is added here before the delete, so the broadcast list holds
            // failed paths as well as deleted ones.
            deletedPaths.add(deletedPath);
            ret = this.listener.fragment.fileOperator.deleteFile(file,
                    this.listener.fragment.handler);
            // Only deleted items go into pendingItems, and their favorite entry is removed so no
            // stale favorite remains.
            if (ret) {
                this.listener.fragment.pendingItems.add(item);

                // remove the file from favorites
                if (FileOperator.isFavorite(deletedPath, this.listener.fragment.activity)) {
                    FileOperator.removeFavoriteNotify(deletedPath, this.listener.fragment.activity);
                }
            } else {
                Log.i("FileListFragment", "Delete file: " + deletedPath + "failed!!!");
                this.failedPaths.add(deletedPath);
            }
        }

        // Example: three items are selected, the second fails and there is no cancel. failedPaths
        // then holds one path and dialog_delete_failed is sent, or dialog_banch_delete_failed with
        // batchMode reset when GlobalState.batchMode is set. After a cancel only
        // dialog_delete_cancel is sent, whatever failed.
        if (GlobalState.operationRunning) {
            if (this.failedPaths.isEmpty()) {
                if (GlobalState.batchMode) {
                    this.listener.fragment.handler
                            .sendMessage(this.listener.fragment.handler
                                    .obtainMessage(R.string.dialog_banch_delete_success));
                    GlobalState.batchMode = false;
                } else {
                    this.listener.fragment.handler.sendMessage(this.listener.fragment.handler
                            .obtainMessage(R.string.dialog_delete_success));
                }
            } else {
                if (GlobalState.batchMode) {
                    this.listener.fragment.handler
                            .sendMessage(this.listener.fragment.handler
                                    .obtainMessage(R.string.dialog_banch_delete_failed));
                    GlobalState.batchMode = false;
                } else {
                    this.listener.fragment.handler.sendMessage(this.listener.fragment.handler
                            .obtainMessage(R.string.dialog_delete_failed));
                }
            }
        } else {
            this.listener.fragment.handler.sendMessage(this.listener.fragment.handler
                    .obtainMessage(R.string.dialog_delete_cancel));
        }
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // "num" carries the selected count, not the number actually deleted.
        intent.putExtra("num", selectedCount);
        intent.putExtra("path", deletedPaths);
        this.listener.fragment.activity.sendBroadcast(intent);

        this.listener.fragment.fileOperator.scanMedia();

        // This is cleared only after the messages and scans, so a cancel flag set during the run
        // ends up false here as well.
        GlobalState.operationRunning = false;

        // This check reads the fragment's own batchMode, not the GlobalState.batchMode used above.
        if (this.listener.fragment.directoryType.equals("SDCARD_DIRECTORY")
                && !this.listener.fragment.batchMode) {
            GlobalState.operationMode = -1;
        }
    }
}
