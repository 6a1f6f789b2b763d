/*
 * Reads the compress dialog's name, password and delete-source check into FavoriteFragment's
 * static fields. It then validates them in order and either posts one error message to
 * owner.handler or starts compression.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.StringUtils;

class ZipNameDialogListener implements DialogInterface.OnClickListener {
    final FavoriteFragment owner;

    ZipNameDialogListener(FavoriteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		// retrieve file name from edit-able dialog view instance, and remove all line breaks and tabs
        String strInput = owner.fileNameEdit.getText().toString().replaceAll("\\r|\\n|\\t", "");
        
        // These fields are written before any validation, so rejected input still leaves
        // archiveName, encryptPassword and deleteAfterCompress set. For example, input "a b\n"
        // gives archiveName "a b.zip".
        FavoriteFragment.archiveName = strInput + ".zip";
        
        FavoriteFragment.encryptPassword = owner.passwordEdit.getText().toString();
        FavoriteFragment.deleteAfterCompress = owner.deleteSourceCheck.isChecked();
        if (StringUtils.isEmpty(strInput)) {
            owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_filename_null));
            
		} else if (!StringUtils.isValidFileName(strInput)) {
		    owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_invalid_filename));
		    
		} else if (FavoriteFragment.encryptPassword != null && FavoriteFragment.encryptPassword.length() > 0
		        && !FavoriteFragment.encryptPassword.matches("[A-Za-z0-9]+")) {
		    owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_invalid_password));
		    
		} else if (owner.pathExists(FavoriteFragment.archiveDir, FavoriteFragment.archiveName)) {
		    owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_sameFile_zip));
		    
		} else {
		    owner.startCompress();
		}
    }
}
