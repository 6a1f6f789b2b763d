/*
 * A dialog click listener with no action, for buttons that need nothing done on click.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		/**
		 * do nothing
		 */
	}

}
