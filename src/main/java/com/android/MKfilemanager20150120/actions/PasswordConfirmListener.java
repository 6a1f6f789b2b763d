/*
 * Reads the text typed in the fragment's password field, hides the keyboard for that field, then
 * passes the text, which may be empty, to startUncompress.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

class PasswordConfirmListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;
	
	PasswordConfirmListener(FileBrowserFragment fragmentactivity){
    	this.owner = fragmentactivity;
    }
		
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String textStr = owner.passwordEdit.getText().toString();
		owner.hideKeyboard(owner.passwordEdit);
				
		owner.startUncompress(textStr);
	}

}
