/*
 * Toggles the fragment's batch mode on each click. It enters batch mode when batchMode is false
 * and leaves it otherwise, reading the flag fresh every time.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final FavoriteFragment fragment;

    ToggleClickListener(final FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (!this.fragment.batchMode) {
            this.fragment.enterBatchMode();
        } else {
            this.fragment.exitBatchMode();
        }
    }
}
