/*
 * Dialog button listener whose click does nothing; it only keeps a reference to the activity it
 * was created for.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.DialogInterface;

class FileActivityNoopClickListenerB implements DialogInterface.OnClickListener {
    final FileClassActivity activity;

    FileActivityNoopClickListenerB(FileClassActivity fileActivity) {
        this.activity = fileActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
