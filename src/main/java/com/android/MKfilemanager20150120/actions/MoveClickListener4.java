/*
 * Starts a move of the selected paths into the fragment's current directory when the confirm
 * dialog is clicked. It sets Constants.featureFlag, resets the fragment's progress counters, marks
 * an operation as running, and sizes the progress dialog from the total byte count. It then runs a
 * MoveTask4 on a new thread, which reads the fields set here.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;
import android.util.Log;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.Constants;

import java.util.ArrayList;
import java.util.List;

class MoveClickListener4 implements DialogInterface.OnClickListener {

	final FileBrowserFragment fragment;

	MoveClickListener4(FileBrowserFragment fileBrowserFragment) {
		fragment=fileBrowserFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		List<String> failedFiles = new ArrayList<String>();
		String destPath = fragment.fileOperator.getCurrentDir();
		Constants.featureFlag = true;
		fragment.copyCount = 0;
		fragment.progressTotal = 0;
		fragment.doneCount = 0;
		GlobalState.operationRunning = true;
		fragment.totalSize = fragment.computeTotalSize(GlobalState.selectedPaths);
		// progress bar max is an int, so very large totals are counted in KB
		if (fragment.totalSize > Integer.MAX_VALUE) {
			// Example: a total of 4,294,967,296 bytes gives a maximum of 4,194,304 KB, with
			// largeSize set to true.
			fragment.progressTotal = (int) (fragment.totalSize / 1024);
			GlobalState.largeSize = true;
		} else {
			fragment.progressTotal = (int) fragment.totalSize;
			GlobalState.largeSize = false;
		}
		// The logged value is in KB when largeSize is set and in bytes otherwise.
		Log.d("FileMyFavFragment", "Total size:" + fragment.progressTotal);
		fragment.dialogHelper.showProgressDialog(fragment.activity, fragment.getString(R.string.dialog_move_doing), fragment.progressTotal);
		fragment.copyTarget = null;
		fragment.copySource = null;
		// failedFiles starts empty and is filled only by the task.
		new Thread(new MoveTask4(this, destPath, failedFiles)).start();
	}

}
