package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;

import java.util.ArrayList;
import java.util.List;

class BatchDeleteListener implements DialogInterface.OnClickListener {
	final FileBrowserFragment owner;

	BatchDeleteListener(FileBrowserFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		List<String> failedFiles = new ArrayList<String>();
		// The checked items are gathered and batch mode is left before the progress dialog appears.
		owner.prepareSelectedItems();
		owner.exitBatchMode();
		owner.deleteIndex = 0;
		// The progress max comes from countAllFiles, while the task loops over selectedFiles.size().
		int total = owner.countAllFiles(owner.selectedFiles);
		owner.dialogHelper.showProgressDialog(owner.activity, owner.getResources().getString(R.string.dialog_delete_doing), total);
		// deleteIndex is reset above, before the thread starts.
		new Thread(new BatchDeleteTask(this, failedFiles)).start();
    }
}
