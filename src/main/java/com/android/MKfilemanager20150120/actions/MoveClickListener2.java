/*
 * Handles the move confirmation in the same steps as the copy one. It resets the fragment's
 * progress counters, sets Constants.featureFlag, sizes the selection and opens a move progress
 * dialog. It then starts MoveTask2 on a new thread that targets the current directory.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;
import android.util.Log;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.Constants;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.util.ArrayList;
import java.util.List;

class MoveClickListener2 implements DialogInterface.OnClickListener {
	final FavoriteFragment owner;

	MoveClickListener2(FavoriteFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        List<String> failedFiles = new ArrayList<String>();
        String toPath = owner.fileHelper.getCurrentDir();
     	Constants.featureFlag = true;
     	
     	owner.copyDoneCount = 0;
    	owner.copyTotalSize = 0;
    	owner.copyIndex = 0;
    	// operationRunning is set before the thread starts, so the task's loop does not stop on
    	// its first check.
    	GlobalState.operationRunning = true;
    	owner.copyTotalBytes = owner.computeTotalSize(GlobalState.selectedPaths);      	
    	// Sizes beyond int range are tracked in kilobytes.
    	if(owner.copyTotalBytes > Integer.MAX_VALUE){
    		// Example: 5,000,000,000 bytes gives a dialog max of 4,882,812, and largeSize tells
    		// the handler to scale each progress step the same way.
    		owner.copyTotalSize = (int)(owner.copyTotalBytes / 1024);
    		GlobalState.largeSize = true;
    	}else{
    		owner.copyTotalSize = (int)owner.copyTotalBytes;
    		GlobalState.largeSize = false;
    	}    	    	  
		Log.d("FileMyFavFragment", "Total size:" + owner.copyTotalSize);
        //show progress dialog.
    	owner.dialogUtil.showProgressDialog(owner.activity, owner.getString(R.string.dialog_move_doing), owner.copyTotalSize);
    	owner.copySourcePath = null;
    	owner.copyTargetPath = null;
    	// toPath is the destination directory.
    	new Thread(new MoveTask2(this, toPath, failedFiles)).start();
    }
}
