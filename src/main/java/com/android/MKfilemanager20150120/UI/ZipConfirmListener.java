/*
 * Reads the compress dialog's name, password and checkbox into static fields of FileClassActivity,
 * then checks them in a fixed order. The checks are an empty name, an invalid name, a bad password
 * and an existing zip. The first that fails posts its code to the handler, which shows the
 * message; if all pass, startCompress runs.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.StringUtils;

class ZipConfirmListener implements DialogInterface.OnClickListener {
    final FileClassActivity activity;

    ZipConfirmListener(FileClassActivity fileActivity) {
        this.activity = fileActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Carriage returns, line feeds and tabs are stripped, so "a\nb" becomes "ab" and
        // compressFileName becomes "ab.zip".
        String name = this.activity.encryptNameInput.getText().toString().replaceAll("\\r|\\n|\\t", "");
        FileClassActivity.compressFileName = name + ".zip";
        FileClassActivity.encryptPassword = this.activity.encryptPasswordInput.getText().toString();
        // The static fields are written before any check, so rejected input still replaces the
        // values from the previous dialog.
        FileClassActivity.pendingFlag = this.activity.deleteSourceBox.isChecked();
        if (StringUtils.isEmpty(name)) {
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(R.string.dialog_filename_null));
        } else if (!StringUtils.isValidFileName(name)) {
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(R.string.alert_dialog_invalid_filename));
        } else if (FileClassActivity.encryptPassword != null && FileClassActivity.encryptPassword.length() > 0 && !FileClassActivity.encryptPassword.matches("[A-Za-z0-9]+")) {
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(R.string.alert_dialog_invalid_password));
        } else if (this.activity.checkFileExists(FileClassActivity.encryptOutputDir, FileClassActivity.compressFileName)) {
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(R.string.alert_dialog_sameFile_zip));
        } else {
            this.activity.startCompress();
        }
    }
}
