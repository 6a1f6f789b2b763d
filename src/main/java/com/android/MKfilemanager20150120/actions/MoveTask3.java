package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.Constants;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

//this move_run thread
class MoveTask3 implements Runnable {

	final FileBrowserFragment owner;
	
	/**
	 * When true, the destination is always /mnt/sdcard and destPath is ignored.
	 */
	private final boolean moveToSdcard;
	private final String destPath;
	private final boolean preferRename;
	private final List failedList;
	
	MoveTask3(FileBrowserFragment fragmentactivity, boolean moveToSdcard, 
			String destPath, boolean preferRename, List failedList){
    	this.owner = fragmentactivity;
    	this.moveToSdcard = moveToSdcard;
    	this.destPath = destPath;
    	this.preferRename = preferRename;
    	this.failedList = failedList;
    }
    
    @Override
	public void run() {
		int flag = R.string.dialog_move_failed;

		// This early return leaves operationPending and operationRunning unchanged and does not
		// call scanMedia.
		if ( owner.fileOperator.hasEnoughSpaceForList(owner.pendingFiles, "/mnt/sdcard") ) {	
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_outofMemory));
			GlobalState.selectedPaths.clear();
    		GlobalState.operationMode = -1;
			return; 
		}
		
		File destFile = null;
		
		if(moveToSdcard)
			destFile = new File("/mnt/sdcard");
		else
			destFile = new File(destPath);
		
		//--check that the destination exists; a missing one lists every path as failed
		if(destFile != null && destFile.exists())	
			flag = R.string.dialog_move_success;	
		else
			failedList.addAll(GlobalState.selectedPaths);
		//--end check
		
		//--begin moving
		for (Iterator iter = GlobalState.selectedPaths.iterator(); iter.hasNext();) {	
			
			// Cancel and the first failure both end the loop. Files after a failure are not added
			// to failedList.
			if(!GlobalState.operationRunning)
				break;
			
			if(flag != R.string.dialog_move_success)
				break;
			
			String sourceFileName = (String)iter.next();
			owner.copySource = sourceFileName;
			File sourceFile = new File(sourceFileName);
			
			if(sourceFile != null && sourceFile.exists()){
				
				// Rename is tried only for non-sdcard moves with preferRename set. Moves to sdcard
				// always use moveFile.
				if(preferRename && !moveToSdcard)
					flag = owner.fileOperator.moveByRename(sourceFile, destFile, owner.handler);
				else
					flag = owner.fileOperator.moveFile(sourceFile, destFile, owner.handler);
				
				if (flag != R.string.dialog_move_success)
					failedList.add(sourceFileName);
				else{					
					// The directory is refreshed only for non-sdcard destinations.
					if(!moveToSdcard)
						owner.fileOperator.scanMedia();
				}
			}
			else {
				flag = R.string.dialog_move_failed;
				failedList.add(sourceFileName);
			}
			
		}

		if(FileOperator.currentInput != null)
        {
        	try {
        		FileOperator.currentInput.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		} finally{
    			FileOperator.currentInput = null;
    		}
        }
		
		//-----handle dialog---
		if (GlobalState.operationRunning) {//move , not cancel 
			// A missing destination or source is in failedList, so an empty one means every file
			// was moved.
			if (failedList.isEmpty()) {//ok, all are moved				
				if (GlobalState.selectedPaths.size() > 0)
					owner.pendingPath = (String) GlobalState.selectedPaths.get(0);
				
				if (GlobalState.batchMode) {
					owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_banch_move_success));
					GlobalState.batchMode = false;
				} else						
					owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_move_success));
			}
			else {				
				String baseMessage = owner.fileOperator.buildResultMessage(failedList, owner.getString(R.string.item_move));
				if (GlobalState.batchMode) {
					owner.handler.sendMessage(owner.handler.obtainMessage(
									R.string.dialog_banch_move_failed, baseMessage));
					GlobalState.batchMode = false;
				}
				else				
					owner.handler.sendMessage(owner.handler.obtainMessage(
									R.string.dialog_move_failed, baseMessage));					
			}			
		}
		else
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_copyormove_cancel));
		//--end handle dialog--
		  
		//--reset values--
		GlobalState.operationPending = false;
    	GlobalState.operationRunning = false;
		GlobalState.selectedPaths.clear();	
		GlobalState.operationMode = -1;
		// The move task clears featureFlag; the copy task does not.
		Constants.featureFlag = false;
		owner.fileOperator.scanMedia();
		
	}
}
