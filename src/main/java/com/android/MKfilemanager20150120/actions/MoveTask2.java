/*
 * Moves each path in GlobalState.selectedPaths into the destination directory on a worker thread
 * and sends one result message to the fragment's handler. Each successfully moved path is also
 * dropped from favorites. Free space is checked against the fixed /mnt/sdcard path. The selection
 * and GlobalState flags are reset at the end.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.io.IOException;
import java.util.List;

class MoveTask2 implements Runnable {
	private final List failedFiles;
	private final String destPath;
	final MoveClickListener2 owner;

	MoveTask2(MoveClickListener2 owner, String toPath, List failedFiles) {
		this.owner = owner;
		this.destPath = toPath;
		this.failedFiles = failedFiles;
	}
	
	@Override
	public void run(){
		int retCode = R.string.dialog_move_success;
		// A true return means the out-of-memory message is sent and the selection is cleared
		// without moving anything.
		if(owner.owner.fileHelper.getStorageInfoAvailable(owner.owner.copyTotalBytes, "/mnt/sdcard")){
			owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.alert_dialog_outofMemory));
			GlobalState.selectedPaths.clear();
			GlobalState.currentIndex = -1;
			return;
		}else{
			File destFile = new File(destPath);
			//Move starts as success only when the target exists; a failed file corrects the return value.
			//A missing target lists every path as failed.
			if(destFile != null && destFile.exists())
				retCode = R.string.dialog_move_success;
			else{
				retCode = R.string.dialog_move_failed;
				failedFiles.addAll(GlobalState.selectedPaths);
			}
			// A missing destination has already listed every path as failed, so the retCode check
			// ends the loop on its first pass. Otherwise the loop stops at a cancel or at the
			// first failure.
			for(String path : (List<String>) GlobalState.selectedPaths){
				if(!GlobalState.operationRunning){
					break;
				}
				if(retCode != R.string.dialog_move_success){
					break;
				}
				// copyTargetPath is set to the source path now being moved.
				owner.owner.copyTargetPath = path;
				File fromfile = new File(path);
				if(fromfile == null || !fromfile.exists()){
					retCode = R.string.dialog_move_failed;
					failedFiles.add(path);
				}else{
					retCode = owner.owner.fileHelper.moveFile(fromfile, destFile, owner.owner.handler);
					// As in the copy task, any code other than dialog_move_success counts as a
					// failure here.
					if(retCode != R.string.dialog_move_success){
						failedFiles.add(path);
					}else{
						// Only a successful move removes the path from favorites, because the file
						// is no longer at the old path.
						if(FileOperator.isFavorite(path, owner.owner.activity)){
							FileOperator.removeFavoriteNotify(path, owner.owner.activity);
						}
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
			}else if(failedFiles.isEmpty()){
				// pendingPath keeps the first selected path before the selection is cleared below.
				if (GlobalState.selectedPaths.size() > 0) {
					owner.owner.pendingPath = (String) GlobalState.selectedPaths.get(0);
				}
				if(GlobalState.batchMode){
		    		owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.dialog_banch_move_success));
		    		GlobalState.batchMode = false;
		    	}else{
		    		owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.dialog_move_success));
		    	}
			}else{
				String failedMessage = owner.owner.fileHelper.buildResultMessage(failedFiles, owner.owner.getString(R.string.dialog_move_failed));;
				if(GlobalState.batchMode){
		    		owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.dialog_banch_move_failed, failedMessage));
		    		GlobalState.batchMode = false;
				}else{
					owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.dialog_move_failed, failedMessage));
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
