package com.android.MKfilemanager20150120.actions;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowSearchKeyboardTask implements Runnable {
final FileListFragment owner;

ShowSearchKeyboardTask(FileListFragment owner) {
this.owner = owner;
}

@Override
public void run() {
	// Gives renameEdit focus before showSoftInput, which acts on the focused view.
	owner.renameEdit.requestFocus();
	((InputMethodManager) owner.activity.getBaseContext()
			.getSystemService(Context.INPUT_METHOD_SERVICE))
			.showSoftInput(owner.renameEdit, 0);		
}
}
