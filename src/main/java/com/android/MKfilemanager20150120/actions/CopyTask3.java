/*
 * Copies each selected path into a destination directory off the UI thread and reports the outcome
 * to the fragment's handler as a message whose what is a string resource id. The loop stops at the
 * first failure or as soon as GlobalState.operationRunning is cleared. It then closes any stream
 * FileOperator left open. It posts a success, failure or cancel message, using the batch variants
 * when batchMode is set. On every path through run, the selection is cleared and operationMode is
 * reset to -1.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.io.IOException;
import java.util.List;

class CopyTask3 implements Runnable {

	final CopyClickListener4 listener;
	private final String srcPath;
	/**
	 * Raw list shared with CopyClickListener4; this task only appends failed source paths to it.
	 */
	private final List failures;

	CopyTask3(CopyClickListener4 copyClickListener, String destPath, List failedFiles) {
		this.listener=copyClickListener;
		// srcPath holds the destination directory passed in as destPath; it is used both for the
		// storage check and as the copy target.
		this.srcPath=destPath;
		this.failures=failedFiles;
		
	}

	@Override
	public void run() {
		// When getStorageInfoAvailable returns true, nothing is copied and alert_dialog_outofMemory is
		// posted. The selection is still cleared.
		if (!listener.fragment.fileOperator.getStorageInfoAvailable(listener.fragment.totalSize, srcPath)) {
			boolean hasError = false;
			File destDir = new File(srcPath);
			// A missing destination lists every path as failed.
			if (destDir == null || !destDir.exists()) {
				hasError = true;
				failures.addAll(GlobalState.selectedPaths);
			}
			// opResult doubles as the loop guard: if the destination is missing it starts at
			// dialog_copy_failed, so the loop breaks before copying anything.
			int opResult = hasError ? R.string.dialog_copy_failed : R.string.dialog_copy_success;
			for (String sourcePath : (List<String>) GlobalState.selectedPaths) {
				if (!GlobalState.operationRunning)
					break;
				if (opResult != R.string.dialog_copy_success)
					break;
				// copySource is updated before each copy so the fragment can see which path is in
				// progress.
				listener.fragment.copySource = sourcePath;
				File sourceFile = new File(sourcePath);
				// A missing source is added to failures; the next pass ends the loop.
				if (sourceFile == null || !sourceFile.exists()) {
					opResult = R.string.dialog_copy_failed;
					failures.add(sourcePath);
					continue;
				}
				opResult = listener.fragment.fileOperator.copyFile(sourceFile, destDir, listener.fragment.handler, false);
				// Any code other than dialog_copy_success is recorded, and the loop stops at the
				// next pass.
				if (opResult != R.string.dialog_copy_success)
					failures.add(sourcePath);
			}
			// The shared static input stream is closed after the loop, including after a cancel
			// break; the finally block nulls it even when close throws.
			if (FileOperator.currentInput != null) {
				try {
					FileOperator.currentInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					FileOperator.currentInput = null;
				}
			}
			// operationRunning is false only if something cleared it during the loop; then the
			// cancel message is sent and any failures are not reported.
			if (GlobalState.operationRunning) {
				if (failures.isEmpty()) {
					// pendingPath is taken before the selection is cleared below; it is only set
					// on full success.
					if (GlobalState.selectedPaths.size() > 0)
						listener.fragment.pendingPath = (String) GlobalState.selectedPaths.get(0);
					if (GlobalState.batchMode) {
						listener.fragment.handler.sendMessage(listener.fragment.handler.obtainMessage(R.string.dialog_banch_copy_success));
						// batchMode is reset right after its message is queued, so the next
						// operation defaults to the single-item messages.
						GlobalState.batchMode = false;
					} else {
						listener.fragment.handler.sendMessage(listener.fragment.handler.obtainMessage(R.string.dialog_copy_success));
					}
				} else {
					// The failure text, built from the failed paths and the failure title, travels
					// as msg.obj.
					String errorMsg = listener.fragment.fileOperator.buildResultMessage(failures, listener.fragment.getString(R.string.dialog_copy_failed));
					if (GlobalState.batchMode) {
						listener.fragment.handler.sendMessage(listener.fragment.handler.obtainMessage(R.string.dialog_banch_copy_failed, errorMsg));
						GlobalState.batchMode = false;
					} else {
						listener.fragment.handler.sendMessage(listener.fragment.handler.obtainMessage(R.string.dialog_copy_failed, errorMsg));
					}
				}
			} else {
				listener.fragment.handler.sendMessage(listener.fragment.handler.obtainMessage(R.string.dialog_copyormove_cancel));
			}
			GlobalState.largeSize = false;
			GlobalState.operationRunning = false;
			GlobalState.selectedPaths.clear();
			GlobalState.operationMode = -1;
		} else {
			listener.fragment.handler.sendMessage(listener.fragment.handler.obtainMessage(R.string.alert_dialog_outofMemory));
			GlobalState.selectedPaths.clear();
			GlobalState.operationMode = -1;
		}
	}

}
