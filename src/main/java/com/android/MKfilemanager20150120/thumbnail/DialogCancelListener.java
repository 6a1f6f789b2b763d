package com.android.MKfilemanager20150120.thumbnail;

import android.content.DialogInterface;

/**
 * Cancel button handler: dismisses the helper's dialog and sets GlobalState.operationRunning to
 * false.
 */
class DialogCancelListener implements DialogInterface.OnClickListener
{

	DialogCancelListener(DialogHelper editorsokbutton)
	{
		dialog = editorsokbutton;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialog.dismissProgressDialog();
		GlobalState.operationRunning = false;
	}

	final DialogHelper dialog;
}
