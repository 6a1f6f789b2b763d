package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.crypto.CipherUtil;

import java.io.File;

class DeleteFolderListener implements DialogInterface.OnClickListener {
	final FileBrowserFragment owner;

	DeleteFolderListener(FileBrowserFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The header flag on selectedPath picks the password prompt (showDecryptDialog); otherwise
		// startUncompress is called with null.
		if(CipherUtil.getHeaderFlag(new File(owner.selectedPath))){
			owner.showDecryptDialog();
		}else{
			owner.startUncompress(null);
		}
	}
}
