/*
 * Puts focus on the fragment's password field and asks the input method manager to show the soft
 * keyboard for it.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask3 implements Runnable {
	
	final FileBrowserFragment owner;
	
	ShowKeyboardTask3(FileBrowserFragment fragment){
    	this.owner = fragment;
    }
	
    @Override
	public void run() {
    	
    	// Focus comes first because showSoftInput acts on the view that has input focus.
    	owner.passwordEdit.requestFocus();
		InputMethodManager inputManager = 
			(InputMethodManager) owner.getActivity().getBaseContext()
			.getSystemService(Context.INPUT_METHOD_SERVICE);			
		inputManager.showSoftInput(owner.passwordEdit, 0);
	}

}
