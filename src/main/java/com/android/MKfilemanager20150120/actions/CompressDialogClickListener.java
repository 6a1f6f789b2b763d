/*
 * Validates the compress dialog's input and starts compression through the owning fragment only
 * when every check passes. onClick removes line breaks and tabs from the typed name and copies the
 * name, password and delete-source choice into FileBrowserFragment statics. It then tests, in
 * order, for an empty name, an invalid name, a password with non-alphanumeric characters and an
 * archive already in archiveDir. The first failing test posts its string resource id to the
 * owner's handler and returns.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.StringUtils;

class CompressDialogClickListener implements DialogInterface.OnClickListener {
	
    final FileBrowserFragment owner;
	
	CompressDialogClickListener(FileBrowserFragment fragmentactivity){
    	this.owner = fragmentactivity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// For example "my\nfile\t" becomes "myfile"; spaces and other characters are kept.
		String localFileName = owner.fileNameEdit.getText()
		.toString().replaceAll("\\r|\\n|\\t", "");		
		// These statics are set before any check, so they keep the entered values even when a
		// check rejects the input. The duplicate check below uses the name with ".zip" inside
		// archiveDir.
		FileBrowserFragment.archiveName = localFileName + ".zip";				
		
		FileBrowserFragment.encryptPassword = owner.passwordEdit.getText().toString();	
		
		FileBrowserFragment.deleteAfterCompress = owner.deleteSourceCheck.isChecked();
		
		if ( StringUtils.isEmpty(localFileName) ){
			// Each rejection sends the string resource id as the Message what and returns without
			// starting compression.
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_filename_null));
			return;
		}else if ( !StringUtils.isValidFileName(localFileName) ){
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_invalid_filename));
			return;
		}else if ( (FileBrowserFragment.encryptPassword != null) && (FileBrowserFragment.encryptPassword.length() > 0) && 
				!FileBrowserFragment.encryptPassword.matches("[A-Za-z0-9]+") ){
			// An empty password passes, which allows compressing without encryption; a non-empty
			// one must be letters and digits only, so "abc123" passes and "abc 123" fails.
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_invalid_password));
			return;
		}
		else if (owner.pathExists(FileBrowserFragment.archiveDir, FileBrowserFragment.archiveName)){
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_sameFile_zip));
			return;
		}
		else {
			// Reached only after all four checks pass.
			owner.startCompress();
		}
	}
}
