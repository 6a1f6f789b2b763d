/*
 * Switches the password field between plain and masked text according to the checkbox. A checked
 * box gives a visible-password input and an unchecked box gives a masked one.
 */
package com.android.MKfilemanager20150120.actions;

import android.text.InputType;
import android.view.View;

class PasswordVisibilityListener2 implements View.OnClickListener {
    final FavoriteFragment fragment;

    PasswordVisibilityListener2(final FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        final boolean hidePasswordChecked = this.fragment.hidePasswordCheck
                .isChecked();
        if (hidePasswordChecked) {
            // Both input types keep TYPE_CLASS_TEXT, and only the variation flag changes.
            this.fragment.passwordEdit
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            this.fragment.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
