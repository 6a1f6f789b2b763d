package com.android.MKfilemanager20150120.actions;

import android.content.Intent;
import android.util.Log;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes every entry in selectedFiles, then posts one result and asks for a media rescan.
 */
class BatchDeleteTask implements Runnable {
	final BatchDeleteListener owner;
	private final List failedFiles;

	BatchDeleteTask(BatchDeleteListener owner, List failedFiles) {
		this.owner = owner;
		this.failedFiles = failedFiles;
	}

	@Override
	public void run() {
		// The loop counter lives on the fragment, so it is visible outside this task while it
		// runs.
		owner.owner.deleteIndex = 0;
		GlobalState.operationRunning = true;
		// The bound is fixed here; items added to selectedFiles during the run are not visited.
		int listCount = owner.owner.selectedFiles.size();
		File currentFile = null;
		ArrayList<String> pathList = new ArrayList<String>();
		owner.owner.deletedItems.clear();
		boolean result = false;
		for (owner.owner.deleteIndex = 0; owner.owner.deleteIndex < listCount; owner.owner.deleteIndex++) {
			if(!GlobalState.operationRunning){
				break;
			}
			FileItem selectedItem = (FileItem) owner.owner.selectedFiles.get(owner.owner.deleteIndex);
			String path = selectedItem.getPath();
			// Every attempted path is collected, failures included, for the scan broadcast.
			pathList.add(path);
			currentFile = new File(path);			
			result = owner.owner.fileOperator.deleteFile(currentFile, owner.owner.handler);
			
			if(result){
				//Add to deleted list.
				owner.owner.deletedItems.add(selectedItem);		  			  		
				
				//Then delete it from favorite if it's added to favorite.
				boolean exists = FileOperator.isFavorite(path, owner.owner.activity);
				// Only paths that are favorites are removed from favorites.
				if(exists){
					FileOperator.removeFavoriteNotify(path, owner.owner.activity);
				}
			}else{
				Log.i("FileMyFavFragment", "Delete file: " + path + "failed!!!");
				failedFiles.add(path);
			}
		}

		// Cancel is reported ahead of any failures.
		if(GlobalState.operationRunning == false){
			owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.dialog_delete_cancel));								
		}else if(failedFiles.isEmpty()){
			if(GlobalState.batchMode){
				owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.dialog_banch_delete_success));
				GlobalState.batchMode = false;
	        }else{
				owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.dialog_delete_success));
	        }
		} else{
			// Unlike copy and move, failure messages carry no list of failed paths.
			if(GlobalState.batchMode){
				owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.dialog_banch_delete_failed));
				GlobalState.batchMode = false;
			} else {
				owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(R.string.dialog_delete_failed));
			}
		}
		
		//Perform Media store update.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// num is the full list size, even when a cancel stopped the loop early.
		intent.putExtra("num", listCount);
		intent.putExtra("path", pathList);
		owner.owner.activity.sendBroadcast(intent);
		owner.owner.fileOperator.scanMedia();
		// Cleared only after the broadcast and scan have been issued.
		GlobalState.operationRunning = false;

		// operationMode is reset only for the SD card directory type and outside batch mode.
		if(owner.owner.directoryType.equals("SDCARD_DIRECTORY") && !owner.owner.batchMode){
			GlobalState.operationMode = -1;
		}
	}
}
