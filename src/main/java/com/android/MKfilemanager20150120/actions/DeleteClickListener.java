/*
 * Confirm handler for deletion: it clears the clipboard, prepares the selection, opens a progress
 * dialog, and hands the work to DeleteFilesRunnable on a new thread.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;

import java.util.ArrayList;

class DeleteClickListener implements DialogInterface.OnClickListener {
final FileListFragment fragment;

DeleteClickListener(FileListFragment fragment) {
this.fragment = fragment;
}

@Override
public void onClick(final DialogInterface dialog, final int which) {
	fragment.clearClipboard();
	fragment.prepareSelection();
	
	//holds the deleted files paths temporarily.
	final ArrayList<String> deleteList = new ArrayList<String>();
	 
	// processedCount is reset so a new run starts from zero; countItems reads selectedItems after
	// prepareSelection has run.
	fragment.processedCount = 0;
	int totalCount = fragment.countItems(fragment.selectedItems);
	
	fragment.dialogHelper.showProgressDialog(fragment.activity,
			fragment.activity.getString(R.string.dialog_delete_doing), totalCount);
	
	// run the deletion in a background thread
	new Thread(new DeleteFilesRunnable(this, deleteList)).start();
}
}
