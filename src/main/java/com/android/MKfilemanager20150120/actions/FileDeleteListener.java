package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.crypto.CipherUtil;

import java.io.File;

class FileDeleteListener implements DialogInterface.OnClickListener {
final FileListFragment owner;

FileDeleteListener(FileListFragment owner) {
this.owner = owner;
}

@Override
public void onClick(DialogInterface dialog, int which) {
	// owner.pendingTarget must be non-null, because new File(null) throws. If the file is missing,
	// nothing happens.
	File archiveFile = new File(owner.pendingTarget);
	if (archiveFile != null && archiveFile.exists()) {
		boolean isEncrypt = CipherUtil.getHeaderFlag(archiveFile);					
		// An encrypted archive asks for a password first; a plain one is extracted with a null
		// password.
		if (isEncrypt) {
			owner.showDecryptDialog();
		} else {
			owner.startUncompress(null);
		}
	}
}
}
