/*
 * On confirm, reads the typed password, hides the keyboard for that field and starts uncompressing
 * with the password. An empty field passes an empty string.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

// Listen to the confirm of the password input dialog
class TextInputConfirmListener implements DialogInterface.OnClickListener {
    final FavoriteFragment fragment;

    TextInputConfirmListener(final FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        final String passwd = this.fragment.passwordEdit.getText().toString();

        this.fragment.hideKeyboard(this.fragment.passwordEdit);
        this.fragment.startUncompress(passwd);
    }
}
