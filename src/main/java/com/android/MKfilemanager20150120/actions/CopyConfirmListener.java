/*
 * Confirms a copy: it resets the fragment's progress counters, marks the operation as running and
 * sizes the selection. It then shows a progress dialog and starts a CopyFilesTask on a new thread,
 * targeting the current directory.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.util.ArrayList;
import java.util.List;

class CopyConfirmListener implements DialogInterface.OnClickListener {
    final FileListFragment fragment;

    CopyConfirmListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty list that the task fills with failed paths.
        List<String> list = new ArrayList();
        String desPath = this.fragment.fileOperator.getCurrentDir();
        this.fragment.copiedBytes = 0;
        this.fragment.totalBytes = 0;
        this.fragment.processedCount = 0;
        GlobalState.operationRunning = true;
        this.fragment.totalSize = FileListFragment.computeTotalSize(this.fragment, GlobalState.selectedPaths);
        // Sizes beyond the int range are tracked in kilobytes
        if (this.fragment.totalSize > 2147483647L) {
            // Example: 3,000,000,000 bytes exceeds 2,147,483,647, so totalBytes becomes 2,929,687
            // and largeSize is set.
            this.fragment.totalBytes = (int) (this.fragment.totalSize / 1024);
            GlobalState.largeSize = true;
        } else {
            this.fragment.totalBytes = (int) this.fragment.totalSize;
            GlobalState.largeSize = false;
        }
        // The dialog's maximum is totalBytes, in bytes or kilobytes depending on largeSize.
        this.fragment.dialogHelper.showProgressDialog(this.fragment.activity, this.fragment.getString(R.string.dialog_copy_doing), this.fragment.totalBytes);
        this.fragment.currentPath = null;
        // onClick returns at once, and the copy runs off the dialog's thread.
        new Thread(new CopyFilesTask(this, desPath, list)).start();
    }
}
