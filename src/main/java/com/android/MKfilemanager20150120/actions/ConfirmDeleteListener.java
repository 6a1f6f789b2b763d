package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final FileBrowserFragment owner;

	ConfirmDeleteListener(FileBrowserFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirm button: the archive is written by startCompress.
		owner.startCompress();
    }
}
