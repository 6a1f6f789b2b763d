/*
 * Starts a copy of every path in GlobalState.selectedPaths into the fragment's current directory
 * when the confirm dialog is clicked. It resets the fragment's progress counters, marks an
 * operation as running, sizes the progress dialog from the total byte count, and then hands the
 * work to a CopyTask3 on a new thread. The worker reads totalSize and the other fields set here,
 * so they must be assigned before start().
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.util.ArrayList;
import java.util.List;

class CopyClickListener4 implements DialogInterface.OnClickListener {

	final FileBrowserFragment fragment;

	CopyClickListener4(FileBrowserFragment fileBrowserFragment) {
		this.fragment=fileBrowserFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		List<String> failedFiles = new ArrayList<String>();
		String destPath = fragment.fileOperator.getCurrentDir();
		fragment.copyCount = 0;
		fragment.progressTotal = 0;
		fragment.doneCount = 0;
		GlobalState.operationRunning = true;
		fragment.totalSize = fragment.computeTotalSize(GlobalState.selectedPaths);
		// progress bar max is an int, so very large totals are counted in KB
		if (fragment.totalSize > Integer.MAX_VALUE) {
			// Example: a total of 3,000,000,000 bytes exceeds 2,147,483,647, so the maximum
			// becomes 2,929,687, and largeSize tells OperationHandler to scale each progress tick
			// the same way.
			fragment.progressTotal = (int) (fragment.totalSize / 1024);
			GlobalState.largeSize = true;
		} else {
			fragment.progressTotal = (int) fragment.totalSize;
			GlobalState.largeSize = false;
		}
		fragment.dialogHelper.showProgressDialog(fragment.activity, fragment.getString(R.string.dialog_copy_doing),
				fragment.progressTotal);
		fragment.copyTarget = null;
		fragment.copySource = null;
		// failedFiles is empty here; the task appends to it.
		new Thread(new CopyTask3(this, destPath, failedFiles)).start();
	}

}
