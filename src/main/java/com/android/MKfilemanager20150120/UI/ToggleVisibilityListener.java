/*
 * Switches both password fields of the current dialog between shown and masked text, following the
 * checkbox; it reads the static views MainFragmentActivity set up when a dialog was last shown.
 */
package com.android.MKfilemanager20150120.UI;

import android.text.InputType;
import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		// Checked means show the text; the hidden confirm field of the unlock dialog is switched
		// as well.
		if (MainFragmentActivity.hidePasswordCheck.isChecked())
		{
		    MainFragmentActivity.passwordEdit.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		    MainFragmentActivity.confirmPasswordEdit.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		else 
		{
		    MainFragmentActivity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | 
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
		    MainFragmentActivity.confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | 
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		
	}

}
