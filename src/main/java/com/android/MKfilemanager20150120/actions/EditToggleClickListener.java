/*
 * Toggles the fragment's batch mode: it enters when batchMode is false and exits otherwise, so
 * repeated clicks alternate between the two.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

class EditToggleClickListener implements View.OnClickListener {

    final FileBrowserFragment fragment;

    EditToggleClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        if (!fragment.batchMode) {
            fragment.enterBatchMode();
        } else {
            fragment.exitBatchMode();
        }
    }
}
