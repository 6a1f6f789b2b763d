/*
 * Moves each selected path into a destination directory off the UI thread and reports the result
 * through the fragment's handler as a message whose what is a string resource id. It follows the
 * same steps as the copy task: it stops at the first failure or cancellation, closes
 * FileOperator's shared input stream, and posts a success, failure or cancel message in single or
 * batch form. After each successful move, it removes the favorite entry for the old path when one
 * exists. On every path through run, the selection is cleared and operationMode is reset to -1.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.io.IOException;
import java.util.List;

class MoveTask4 implements Runnable {

	final MoveClickListener4 listener;
	private final String destPath;
	/**
	 * Shared with MoveClickListener4; only appended to here.
	 */
	private final List failures;

	MoveTask4(MoveClickListener4 moveClickListener, String destPath, List failedFiles) {
		this.listener=moveClickListener;
		this.destPath=destPath;
		this.failures=failedFiles;
	}

	@Override
	public void run() {
		// When getStorageInfoAvailable returns true, nothing is moved and alert_dialog_outofMemory is
		// posted; the selection is still cleared.
		if (!listener.fragment.fileOperator.getStorageInfoAvailable(listener.fragment.totalSize, "/mnt/sdcard")) {
			boolean hasError = false;
			File destDir = new File(destPath);
			// A missing destination lists every path as failed.
			if (destDir == null || !destDir.exists()) {
				hasError = true;
				failures.addAll(GlobalState.selectedPaths);
			}
			// Starting at dialog_move_failed when the destination is missing makes the loop break
			// on its first pass.
			int opResult = hasError ? R.string.dialog_move_failed : R.string.dialog_move_success;
			for (String sourcePath : (List<String>) GlobalState.selectedPaths) {
				if (!GlobalState.operationRunning)
					break;
				if (opResult != R.string.dialog_move_success)
					break;
				// copySource is reused for moves, marking the path currently being processed.
				listener.fragment.copySource = sourcePath;
				File sourceFile = new File(sourcePath);
				// A missing source is added to failures; the next pass ends the loop.
				if (sourceFile == null || !sourceFile.exists()) {
					opResult = R.string.dialog_move_failed;
					failures.add(sourcePath);
					continue;
				}
				opResult = listener.fragment.fileOperator.moveFile(sourceFile, destDir, listener.fragment.handler);
				// As in the copy task, any non-success result is recorded as a failure.
				if (opResult != R.string.dialog_move_success) {
					// Favorites are untouched on failure, since the file may still be at
					// sourcePath.
					failures.add(sourcePath);
				} else {
					// a moved file no longer exists at its old path
					if (FileOperator.isFavorite(sourcePath, listener.fragment.activity))
						FileOperator.removeFavoriteNotify(sourcePath, listener.fragment.activity);
				}
			}
			// Closing the static stream after the loop releases it even when the loop was
			// cancelled; finally nulls it if close throws.
			if (FileOperator.currentInput != null) {
				try {
					FileOperator.currentInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					FileOperator.currentInput = null;
				}
			}
			// A cleared operationRunning means the move was cancelled mid-loop; only the cancel
			// message is sent.
			if (GlobalState.operationRunning) {
				if (failures.isEmpty()) {
					if (GlobalState.selectedPaths.size() > 0)
						listener.fragment.pendingPath = (String) GlobalState.selectedPaths.get(0);
					if (GlobalState.batchMode) {
						listener.fragment.handler.sendMessage(listener.fragment.handler.obtainMessage(R.string.dialog_banch_move_success));
						GlobalState.batchMode = false;
					} else {
						listener.fragment.handler.sendMessage(listener.fragment.handler.obtainMessage(R.string.dialog_move_success));
					}
				} else {
					// buildResultMessage joins the failed paths with the failure title; the text
					// is sent as msg.obj.
					String errorMsg = listener.fragment.fileOperator.buildResultMessage(failures, listener.fragment.getString(R.string.dialog_move_failed));
					if (GlobalState.batchMode) {
						listener.fragment.handler.sendMessage(listener.fragment.handler.obtainMessage(R.string.dialog_banch_move_failed, errorMsg));
						GlobalState.batchMode = false;
					} else {
						listener.fragment.handler.sendMessage(listener.fragment.handler.obtainMessage(R.string.dialog_move_failed, errorMsg));
					}
				}
			} else {
				listener.fragment.handler.sendMessage(listener.fragment.handler.obtainMessage(R.string.dialog_copyormove_cancel));
			}
			// These resets follow the queued message, so the handler may run after the selection
			// is already empty.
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
