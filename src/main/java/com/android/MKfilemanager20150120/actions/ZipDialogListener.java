/*
 * Validates the compress dialog and starts compression when every check passes; each failed check
 * sends its message id to the fragment's handler instead. The archive name, password and delete
 * option are written to static fields of FileListFragment before any check. Those fields therefore
 * hold the last entered values even when validation fails.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.StringUtils;

class ZipDialogListener implements DialogInterface.OnClickListener {
	final FileListFragment owner;

	ZipDialogListener(FileListFragment fragment){
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String str = owner.fileNameEdit.getText().toString().replaceAll("\\r|\\n|\\t", "");
		// Example: typing docs gives an archiveName of docs.zip.
		FileListFragment.archiveName = str + ".zip";
		FileListFragment.encryptPassword = owner.passwordEdit.getText().toString();
		FileListFragment.deleteAfterCompress = owner.deleteSourceCheck.isChecked();
		if(StringUtils.isEmpty(str)){
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_filename_null));
		}
		else if(!StringUtils.isValidFileName(str)){
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_invalid_filename));
		}else if(FileListFragment.encryptPassword != null && FileListFragment.encryptPassword.length() > 0 && !FileListFragment.encryptPassword.matches("[A-Za-z0-9]+")){
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_invalid_password));
		}
		else if(owner.fileExists(FileListFragment.archiveDir, FileListFragment.archiveName)){
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_sameFile_zip));
		}
		else {
			owner.compressFiles();
		}	
	}
}
