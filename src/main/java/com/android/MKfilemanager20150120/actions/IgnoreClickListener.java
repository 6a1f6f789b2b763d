/*
 * Dialog button handler with an empty click body, so choosing that button performs no action here.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
	final FavoriteFragment owner;

	IgnoreClickListener(FavoriteFragment fragment){
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
