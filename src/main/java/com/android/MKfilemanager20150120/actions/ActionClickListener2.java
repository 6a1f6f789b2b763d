package com.android.MKfilemanager20150120.actions;

import android.view.KeyEvent;
import android.view.View;

class ActionClickListener2 implements View.OnClickListener {

    final FileBrowserFragment fragment;

    ActionClickListener2(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Acts as the Back key through handleKey; no KeyEvent is passed.
     */
    public void onClick(View v) {
        fragment.handleKey(KeyEvent.KEYCODE_BACK, null);
    }
}
