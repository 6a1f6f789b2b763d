/*
 * Gives the rename field focus and asks the input method manager to show the soft keyboard for it.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

// Runnable for showing the keyboard
class ShowKeyboardRunnable implements Runnable {
    final FavoriteFragment fragment;

    ShowKeyboardRunnable(final FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Focus is requested first because the soft keyboard is shown for the focused view.
        this.fragment.renameEdit.requestFocus();
        final InputMethodManager imm = (InputMethodManager) this.fragment
                .getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.fragment.renameEdit, 0);

    }

}
