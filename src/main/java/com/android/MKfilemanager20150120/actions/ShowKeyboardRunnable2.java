/*
 * Puts focus on the owner's password field, then asks the activity's input method service to show
 * the soft keyboard for that field with no flags.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable2 implements Runnable {
    final FavoriteFragment owner;

    ShowKeyboardRunnable2(FavoriteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.passwordEdit.requestFocus();
        ((InputMethodManager) owner.getActivity().getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(owner.passwordEdit, 0);
    }
}
