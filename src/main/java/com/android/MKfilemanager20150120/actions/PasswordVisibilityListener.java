/*
 * Switches passwordEdit between shown and masked text each time the hidePasswordCheck box is
 * clicked.
 */
package com.android.MKfilemanager20150120.actions;

import android.text.InputType;
import android.view.View;

class PasswordVisibilityListener implements View.OnClickListener {
final FileListFragment owner;

PasswordVisibilityListener(FileListFragment owner) {
this.owner = owner;
}

/**
 * @param view, indicate which item is clicked.
 */
@Override
public void onClick(View view) {
	// A checked box shows the text. Both branches keep TYPE_CLASS_TEXT, since the password
	// variations apply only to that class.
	if (owner.hidePasswordCheck.isChecked()) {
		owner.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	} else {
		owner.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
}
