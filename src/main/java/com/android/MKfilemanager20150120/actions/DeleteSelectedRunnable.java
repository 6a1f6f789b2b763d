/*
 * Performs the delete confirmed by DeleteConfirmListener on a worker thread, walking selectedFiles
 * with the fragment's copyDoneCount as its index so the progress poller, started first, can report
 * the live position. Successful deletes go to pendingFiles, leave currentFiles and lose their
 * favorite entry, while failures go to the shared failedPaths. It then broadcasts a media-scan
 * intent and posts one success or failure message, using the batch wording when batchSelected is
 * set.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.Intent;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DeleteSelectedRunnable implements Runnable {
    final DeleteConfirmListener listener;
    private final List failedPaths;

    DeleteSelectedRunnable(final DeleteConfirmListener listener, final List failedPaths) {
        this.listener = listener;
        this.failedPaths = failedPaths;
    }

    @Override
    public void run() {
        final ArrayList<String> deletedPaths = new ArrayList<String>();
        final int count = this.listener.fragment.selectedFiles.size();
        // The poller starts before the loop so the dialog updates while files are removed, and it
        // stops by itself once copyDoneCount reaches count.
        new Thread(new DeleteProgressRunnable(this, count)).start();

        // delete selected items from the card
        this.listener.fragment.pendingFiles.clear();
        this.listener.fragment.copyDoneCount = 0;
        // Clearing autoScroll elsewhere ends this loop early, and the remaining items are then
        // neither deleted nor listed as failed.
        for (; this.listener.fragment.copyDoneCount < count
                && this.listener.fragment.autoScroll; this.listener.fragment.copyDoneCount++) {
            final FileItem item = (FileItem) this.listener.fragment.selectedFiles
                    .get(this.listener.fragment.copyDoneCount);
            final String deletedPath = item.getPath();
            final File file = new File(deletedPath);

            // deleteRecursive handles each entry, so a folder is removed with its contents or
            // reported as one failed path.
            final boolean ret = this.listener.fragment.fileHelper.deleteRecursive(file);
            if (!ret) {
                this.failedPaths.add(deletedPath);
            } else {
                this.listener.fragment.pendingFiles.add(item);
                deletedPaths.add(deletedPath);
                this.listener.fragment.currentFiles.remove(deletedPath);
                if (FileOperator.isFavorite(deletedPath, this.listener.fragment.activity)) {
                    FileOperator.removeFavoriteNotify(deletedPath,
                            this.listener.fragment.activity);
                }
            }

        }

        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // "num" is the selected count, while "path" lists only the paths that were deleted.
        intent.putExtra("num", count);
        intent.putExtra("path", deletedPaths);
        this.listener.fragment.getActivity().sendBroadcast(intent);
        if (this.failedPaths.isEmpty()) {
            if (this.listener.fragment.batchSelected) {
                this.listener.fragment.handler
                        .sendMessage(this.listener.fragment.handler
                                .obtainMessage(R.string.dialog_banch_delete_success));
                this.listener.fragment.batchSelected = false;
            } else {
                this.listener.fragment.handler
                        .sendMessage(this.listener.fragment.handler
                                .obtainMessage(R.string.dialog_delete_success));
            }
        } else {
            // On failure the handler receives, as obj, the text that buildResultMessage builds
            // from failedPaths and the delete label.
            final String results = this.listener.fragment.fileHelper.buildResultMessage(
                    this.failedPaths, this.listener.fragment.getString(R.string.item_delete));
            if (this.listener.fragment.batchSelected) {

                this.listener.fragment.handler.sendMessage(this.listener.fragment.handler
                        .obtainMessage(R.string.dialog_banch_delete_failed, results));
                this.listener.fragment.batchSelected = false;
            } else {
                this.listener.fragment.handler.sendMessage(this.listener.fragment.handler
                        .obtainMessage(R.string.dialog_delete_failed, results));
            }
        }
        // operationMode is left unchanged while clickLocked is set.
        if (!this.listener.fragment.clickLocked) {
            GlobalState.operationMode = -1;
        }
    }
}
