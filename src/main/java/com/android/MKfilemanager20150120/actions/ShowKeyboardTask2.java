/*
 * Moves focus to the rename field, then asks the input method manager to show the soft keyboard
 * for it with flags 0. Focus comes first because the keyboard is shown for that field.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask2 implements Runnable {

    final FileBrowserFragment fragment;

    ShowKeyboardTask2(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    public void run() {
        fragment.renameEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getBaseContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fragment.renameEdit, 0);
    }
}
