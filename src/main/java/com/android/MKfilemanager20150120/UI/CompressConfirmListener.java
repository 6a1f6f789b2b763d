/*
 * Links a dialog button to the category activity. Its only state is the activity reference, and
 * every click runs that activity's compression without looking at the dialog or at which button
 * was pressed.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.DialogInterface;

/**
 * OK of the "Same file zip" prompt: compresses over the existing archive.
 */
class CompressConfirmListener implements DialogInterface.OnClickListener {
    final FileClassActivity activity;

    CompressConfirmListener(FileClassActivity fileActivity) {
        this.activity = fileActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startCompress();
    }
}
