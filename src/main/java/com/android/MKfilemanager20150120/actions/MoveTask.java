/*
 * Runnable that moves each path in GlobalState.selectedPaths to one destination directory, by
 * rename or through FileOperator.moveFile, and collects failed sources in failedPaths. The loop
 * watches GlobalState.operationRunning, so clearing it elsewhere cancels the remaining items. At
 * the end it closes any stream left in FileOperator.currentInput, posts one result message to
 * owner.handler, and resets the shared selection and mode.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.Constants;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

class MoveTask implements Runnable {
final FileListFragment owner;

private final boolean toExternal;
private final String targetPath;
private final boolean overwrite;
/**
 * Caller-supplied list that receives failed source paths; buildResultMessage turns it into the
 * failure text.
 */
private final List failedPaths;

MoveTask(FileListFragment owner, boolean toExternal, String targetPath, boolean overwrite, List failedPaths) {
this.owner = owner;
this.toExternal = toExternal;
this.targetPath = targetPath;
this.overwrite = overwrite;
this.failedPaths = failedPaths;
}

@Override
public void run(){
	int result;

	// A false result from hasEnoughSpaceForList for /mnt/sdcard lets the move run; true goes to
	// the final else branch.
	if(!owner.fileOperator.hasEnoughSpaceForList(GlobalState.selectedPaths, "/mnt/sdcard")) {
		File destFile = null;
		// The destination is targetPath for a local move and GlobalState.targetDirectory when
		// toExternal is set.
		if(!toExternal){
			destFile = new File(targetPath);
		}
		else{
			destFile = new File(GlobalState.targetDirectory);
		}
		
		// A missing destination sets a failed result, so the loop below exits before the first
		// item, and lists every item as failed.
		if(destFile == null || !destFile.exists()){
			result = R.string.dialog_move_failed;
			failedPaths.addAll(GlobalState.selectedPaths);
		}else{
			result = R.string.dialog_move_success;
		}

		for(Iterator i = GlobalState.selectedPaths.iterator(); i.hasNext();) {
			// The first failure stops the loop, so later items are neither moved nor listed. With
			// three items where the second fails, the first is moved, the second is in
			// failedPaths, and the third is untouched.
			if(!GlobalState.operationRunning || result != R.string.dialog_move_success)
				break;
			String source = (String)i.next();
			// moved file in clipboard
			owner.currentPath = source;
			File sourceFile = new File(source);
			if (sourceFile != null && sourceFile.exists()) {
				// Rename is used only with overwrite on a non-external move; every other case goes
				// through moveFile.
				if (overwrite && (!toExternal)) {
					// move by rename
					result = owner.fileOperator.moveByRename(sourceFile, destFile, owner.handler);
				} else {
					result = owner.fileOperator.moveFile(sourceFile, destFile, owner.handler);
				}
				if (result != R.string.dialog_move_success) {
					failedPaths.add(source);
				} else {
					// drop the favorite of the moved path
					if (FileOperator.isFavorite(owner.currentPath, owner.activity)) {
						FileOperator.removeFavoriteNotify(owner.currentPath, owner.activity);
					}
					// After an external move, chmodRecursive runs on the item's new path under
					// targetDirectory.
					if (toExternal) {
						File expandDir = new File(GlobalState.targetDirectory + "/" + sourceFile.getName());
						owner.fileOperator.chmodRecursive(expandDir);
					}
				}
			} else {
				// A missing source ends the loop on the next pass and is added to failedPaths.
				result = R.string.dialog_move_failed;
				failedPaths.add(source);
			}
		}

		// close fileinputstream
		if(FileOperator.currentInput != null) {
			try {
				// Closes the shared stream; the finally nulls it even if close throws, so no later
				// task sees a stale stream.
				FileOperator.currentInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				FileOperator.currentInput = null;
			}
		}
		
		// not cancelled, send result
		if(GlobalState.operationRunning) {
			// Success is reported only when no path failed; batchMode picks the batch message and
			// is then cleared.
			if (failedPaths.isEmpty()) {
				if (GlobalState.selectedPaths.size() > 0) {
					// remember the first moved path
					owner.pendingPath = (String) GlobalState.selectedPaths.get(0);
				}
				if(GlobalState.batchMode){
					owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_banch_move_success));
					GlobalState.batchMode = false;
				}else{
					owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_move_success));
				}
			} else {
				String failedItems = owner.fileOperator.buildResultMessage(failedPaths, owner.getString(R.string.item_move));
				if(GlobalState.batchMode){
					owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_banch_move_failed, failedItems));
					GlobalState.batchMode = false;
				}else{
					owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_move_failed, failedItems));
				}
			}
		}else{
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_copyormove_cancel));
		}
		
		// Reset after every run that got past the space check, whether it succeeded, failed or was
		// cancelled.
		GlobalState.operationRunning = false;
		GlobalState.selectedPaths.clear();
		GlobalState.operationMode = -1;
		Constants.featureFlag = false;
		owner.fileOperator.scanMedia();
	} else {
		owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_outofMemory));
		GlobalState.selectedPaths.clear();
		GlobalState.operationMode = -1;
	}
}
}
