/*
 * Dialog listener that calls owner.compressFiles() on any button click, ignoring which one.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

class RefreshClickListener implements DialogInterface.OnClickListener {
final FileListFragment owner;

RefreshClickListener(FileListFragment owner) {
this.owner = owner;
}

@Override
public void onClick(DialogInterface dialog, int which) {
	owner.compressFiles();
}
}
