package com.android.MKfilemanager20150120.actions;

import android.text.InputType;
import android.view.View;

class PasswordVisibilityListener3 implements android.view.View.OnClickListener {

	final FileBrowserFragment owner;
	
	PasswordVisibilityListener3(FileBrowserFragment fragmentactivity){
    	this.owner = fragmentactivity;
    }
	
	@Override
	public void onClick(View v) {	
		// Checked shows plain text: text class combined with the visible-password variation.
		// Unchecked restores masked text: text class combined with the password variation.
		if(owner.hidePasswordCheck.isChecked())
			owner.passwordEdit.setInputType (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		else
			owner.passwordEdit.setInputType (InputType.TYPE_CLASS_TEXT
	                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

}
