/*
 * Copies each path in GlobalState.selectedPaths into the destination directory on a worker thread,
 * after a space check, and sends one result message to the fragment's handler. Progress is shared
 * through the owning fragment's fields. GlobalState flags and the selection are reset when the
 * task ends, so a new copy needs a fresh selection.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.io.IOException;
import java.util.List;

class CopyTask implements Runnable {
	private final List failedFiles;
	private final String destPath;
	final CopyClickListener2 owner;

	CopyTask(CopyClickListener2 owner, String targetPath, List failedFiles) {
		this.owner = owner;
		this.destPath = targetPath;
		this.failedFiles = failedFiles;
	}

	@Override
	public void run() {
		int retCode = R.string.dialog_copy_success;
		
		// A true return from the space check ends the task with the out-of-memory message, after
		// clearing the selection and setting the index to -1.
		if(owner.owner.fileHelper.getStorageInfoAvailable(owner.owner.copyTotalBytes, destPath)){
			owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.alert_dialog_outofMemory));
			GlobalState.selectedPaths.clear();
			GlobalState.currentIndex = -1;
			return;
		}else{
			File destFile = new File(destPath);
			//Copy starts as success only when the target exists; a failed file corrects the return value.
			//A missing target lists every path as failed.
			if(destFile != null && destFile.exists())
				retCode = R.string.dialog_copy_success;
			else{
				retCode = R.string.dialog_copy_failed;
				failedFiles.addAll(GlobalState.selectedPaths);
			}
			// The loop stops at a cancel or at the first failure, so paths after a failed one are
			// neither copied nor listed in failedFiles.
			for(String path : (List<String>) GlobalState.selectedPaths){
				if(!GlobalState.operationRunning){
					break;
				}
				if(retCode != R.string.dialog_copy_success){
					//Stop after the first failure
					break;
				}
				// copyTargetPath is set to the source path now being copied.
				owner.owner.copyTargetPath = path;
				File fromfile = new File(path);
				if(fromfile == null || !fromfile.exists()){
					retCode = R.string.dialog_copy_failed;
					failedFiles.add(path);
				}else{
					// copyFile returns a string resource id. Any id other than dialog_copy_success
					// adds the path to failedFiles.
					retCode = owner.owner.fileHelper.copyFile(fromfile, destFile, owner.owner.handler, false);
					if(retCode != R.string.dialog_copy_success){
						failedFiles.add(path);
					}
				}
			}
			
			// A stream still held in FileOperator.currentInput is closed, and the finally block
			// clears it even if close throws.
			if(FileOperator.currentInput != null){
				try {
					FileOperator.currentInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					FileOperator.currentInput = null;
				}
			}
	    	
	    	if(!GlobalState.operationRunning){
		    	owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.dialog_copyormove_cancel));							
			}else if(failedFiles.isEmpty()){//Success
		    	// On success the first selected path is kept in pendingPath before the selection
		    	// is cleared below.
		    	if(	GlobalState.selectedPaths.size() > 0){
		    		owner.owner.pendingPath = (String) GlobalState.selectedPaths.get(0);					    		
		    	}
		    	if(GlobalState.batchMode){
		    		owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.dialog_banch_copy_success));
		    		GlobalState.batchMode = false;
		    	}else{
		    		owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.dialog_copy_success));
		    	}
			}else{
				// The failed paths are joined with the failure text into one message, which is
				// sent as msg.obj.
				String failedMessage = owner.owner.fileHelper.buildResultMessage(failedFiles, owner.owner.getString(R.string.dialog_copy_failed));;
				if(GlobalState.batchMode){
					owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.dialog_banch_copy_failed, failedMessage));
		    		GlobalState.batchMode = false;
				}else{
					owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.dialog_copy_failed, failedMessage));
				}
			}
			
	    	// These resets run on the cancel, success and failure paths alike, leaving no
	    	// selection and index -1.
	    	GlobalState.largeSize = false;
			GlobalState.operationRunning = false;
			GlobalState.selectedPaths.clear();
			GlobalState.currentIndex = -1;		
		}
	}
}
