/*
 * Switches the encrypt password field between visible and masked text on each click of the
 * checkbox. The box's state after the click decides: checked gives visible-password input,
 * unchecked masks it, and both keep TYPE_CLASS_TEXT.
 */
package com.android.MKfilemanager20150120.UI;

import android.text.InputType;
import android.view.View;

class PasswordVisibilityListener implements View.OnClickListener{
    final FileClassActivity activity;
    PasswordVisibilityListener(FileClassActivity fa){
        activity=fa;
    }
    @Override
    public void onClick(View v) {
        if(activity.passwordHideBox.isChecked()){
            activity.encryptPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            activity.encryptPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
