/*
 * While MainFragmentActivity.isUnlocked is false, a click opens the unlock dialog; once it is
 * true, it opens the set-password dialog. Both calls pass 0.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.UI.MainFragmentActivity;

class MainToggleClickListener implements View.OnClickListener {

    final FileBrowserFragment fragment;

    MainToggleClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    public void onClick(View v) {
        if (!MainFragmentActivity.isUnlocked) {
            MainFragmentActivity.showUnlockDialog(0);
        } else {
            MainFragmentActivity.showSetPasswordDialog(0);
        }
    }
}
