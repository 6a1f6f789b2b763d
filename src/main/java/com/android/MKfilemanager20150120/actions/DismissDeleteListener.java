/*
 * Dialog button handler whose click does nothing, so choosing that button performs no action here.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

class DismissDeleteListener implements DialogInterface.OnClickListener {
	final FileBrowserFragment owner;

	DismissDeleteListener(FileBrowserFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
    }
}
