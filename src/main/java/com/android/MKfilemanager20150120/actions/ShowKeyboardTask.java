package com.android.MKfilemanager20150120.actions;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Gives passwordEdit focus first, because showSoftInput acts on the view that holds input focus.
 */
class ShowKeyboardTask implements Runnable {
final FileListFragment owner;

ShowKeyboardTask(FileListFragment owner) {
this.owner = owner;
}

@Override
public void run() {
	//Set cursor on passwordEdit and show the keyboard
	owner.passwordEdit.requestFocus();
	((InputMethodManager) owner.activity.getBaseContext()
			.getSystemService(Context.INPUT_METHOD_SERVICE))
			.showSoftInput(owner.passwordEdit, 0);
}
}
