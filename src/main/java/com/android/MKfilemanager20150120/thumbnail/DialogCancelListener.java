package com.android.MKfilemanager20150120.thumbnail;

import android.content.DialogInterface;

/**
 * Cancel button handler: dismisses the helper's dialog and sets GlobalState.operationRunning to
 * false.
 */
class DialogCancelListener implements DialogInterface.OnClickListener
{

	DialogCancelListener(DialogHelper dialogHelper)
	{
		dialog = dialogHelper;
	}

	public void onClick(DialogInterface dialogInterface, int which)
	{
		dialog.dismissProgressDialog();
		GlobalState.operationRunning = false;
	}

	final DialogHelper dialog;
}
