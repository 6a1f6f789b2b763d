/*
 * Dialog click handler that checks the header flag of keptPath. A set flag opens the decrypt
 * prompt; otherwise startUncompress is called with null.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.crypto.CipherUtil;

import java.io.File;

class DeleteFileListener implements DialogInterface.OnClickListener {
	final FavoriteFragment owner;

	DeleteFileListener(FavoriteFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(CipherUtil.getHeaderFlag(new File(owner.keptPath))){
			owner.showDecryptDialog();
		}else{
			owner.startUncompress(null);
		}
	}
}
