/*
 * Gives the rename field focus, then asks the InputMethodManager to show the soft keyboard for
 * that same field.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final FileClassActivity activity;
    ShowKeyboardRunnable(FileClassActivity fa){
        activity=fa;
    }
    @Override
    public void run() {
        activity.renameInput.requestFocus();
        InputMethodManager showsoft = (InputMethodManager) activity
                .getBaseContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        showsoft.showSoftInput(activity.renameInput, 0);
    }
}
