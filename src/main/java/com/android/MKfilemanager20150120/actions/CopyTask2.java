package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

// this copy_run thread..
class CopyTask2 implements Runnable {

	final FileBrowserFragment owner;
	
	private final String destPath;
	/**
	 * This list belongs to the caller. It collects source paths whose copy returned anything other
	 * than success.
	 */
	private final List failedList;
	
	CopyTask2(FileBrowserFragment fragment, String destPath, List failedList){
    	this.owner = fragment;
    	this.destPath = destPath;
    	this.failedList = failedList;
    }		
    
    @Override
	public void run() {	

		int flag = R.string.dialog_copy_failed;

		//-----check out of memory--------
		if ( owner.fileOperator.hasEnoughSpaceForList(owner.pendingFiles, destPath) ) 
		{		
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_outofMemory));
           	GlobalState.selectedPaths.clear();
           	GlobalState.operationMode = -1;
			return; 
		}	
		
		//--check that the destination exists
		File destFile = new File(destPath);
		// destPath is the destination directory. If it does not exist, flag stays failed,
		// the loop copies nothing and every path is listed as failed.
		if(destFile != null && destFile.exists())	
			flag = R.string.dialog_copy_success;	
		else
			failedList.addAll(GlobalState.selectedPaths);
		//--end--

		//--begin copying
		for (Iterator iter = GlobalState.selectedPaths.iterator(); iter.hasNext();) {	
			if(!GlobalState.operationRunning)
				break;
			// The first failure ends the loop. Later files are neither copied nor added to
			// failedList.
			if(flag != R.string.dialog_copy_success)
				break;
			
			String sourceFileName = (String)iter.next();
			owner.copySource = sourceFileName;
			File sourceFile = new File(sourceFileName);
			
			// A source that no longer exists ends the loop as failed and is added to failedList.
			if(sourceFile != null && sourceFile.exists()){
				flag = owner.fileOperator.copyFile(sourceFile, destFile, owner.handler, false);
				
				if (flag != R.string.dialog_copy_success)
					failedList.add(sourceFileName);
				else 
					owner.fileOperator.scanMedia();	
			}	
			else {
				flag = R.string.dialog_copy_failed;
				failedList.add(sourceFileName);
			}
			
		}

		// Closes the stream left in the shared static and clears it, even if close throws.
		if(FileOperator.currentInput != null)
	    {
	    	try {
	    		FileOperator.currentInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				FileOperator.currentInput = null;
			}
	    }		
		//-----handle dialog---
		if (GlobalState.operationRunning) {//copy , not cancel
			// operationRunning is false here only when the loop was cancelled. pendingPath is read
			// before selectedPaths is cleared below.
			if (failedList.isEmpty()) {//ok, all are copied		
				if (GlobalState.selectedPaths.size() > 0)
					owner.pendingPath = (String) GlobalState.selectedPaths.get(0);
				
				if (GlobalState.batchMode) 
				{							
					owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_banch_copy_success));
					GlobalState.batchMode = false;
				} 
				else 
					owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_copy_success));
			}
			else {		
				String baseMessage = owner.fileOperator.buildResultMessage(failedList, owner.getString(R.string.item_copy));
				if (GlobalState.batchMode) {
					owner.handler.sendMessage(owner.handler.obtainMessage(
									R.string.dialog_banch_copy_failed, baseMessage));
					GlobalState.batchMode = false;
				}
				else {
                    owner.handler.sendMessage(owner.handler.obtainMessage(
									R.string.dialog_copy_failed, baseMessage));
				}				
			}		
		}
		else
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_copyormove_cancel));
		  
		//--reset values--
		GlobalState.operationPending = false;
    	// The out-of-space return above skips these resets and scanMedia.
    	GlobalState.operationRunning = false;
		GlobalState.selectedPaths.clear();	
		GlobalState.operationMode = -1;
		owner.fileOperator.scanMedia();
	}
}
