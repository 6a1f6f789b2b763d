package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

class InputConfirmListener implements
	DialogInterface.OnClickListener {
	final FileListFragment owner;
	
	InputConfirmListener(FileListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// get password get from dialog then go on decompress
		String password = owner.passwordEdit.getText().toString();
		// Hides the keyboard before extraction starts. An empty password makes UncompressTask skip
		// decryption.
		owner.hideKeyboard(owner.passwordEdit);
		owner.startUncompress(password); //To make a decompress
	}
}
