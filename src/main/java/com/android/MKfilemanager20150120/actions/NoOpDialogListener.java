/*
 * A dialog click listener whose onClick does nothing. It holds the owning fragment but never uses
 * it.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final FavoriteFragment owner;

	NoOpDialogListener(FavoriteFragment fragment) {
		owner = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
