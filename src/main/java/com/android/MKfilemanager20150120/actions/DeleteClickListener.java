package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;

import java.util.ArrayList;

class DeleteClickListener implements DialogInterface.OnClickListener {
final FileListFragment owner;

DeleteClickListener(FileListFragment owner) {
this.owner = owner;
}

@Override
public void onClick(final DialogInterface dialog, final int which) {
	owner.clearClipboard();
	owner.resetSelection();
	
	//holds the deleted files paths temporarily.
	final ArrayList<String> deleteList = new ArrayList<String>();
	 
	// The count is reset and the total taken before the progress dialog opens, so its maximum
	// matches the items to delete.
	owner.deleteCount = 0;
	int totalCount = owner.countItems(owner.selectedItems);
	
	owner.dialogHelper.showProgressDialog(owner.activity,
			owner.getHostContext().getString(R.string.dialog_delete_doing), totalCount);
	
	// run the deletion in a background thread
	new Thread(new DeleteFilesRunnable(this, deleteList)).start();
}
}
