/*
 * Drops a pending copy or move: it resets the shared operation mode to -1, empties the global list
 * of selected paths and hides the paste toolbar.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class ClearSelectionClickListener implements View.OnClickListener {

    final FileBrowserFragment fragment;

    ClearSelectionClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        // Unlike CancelBatchClickListener, this empties selectedPaths and does not leave selection
        // mode.
        GlobalState.operationMode = -1;
        // The list is emptied in place, so any code that holds this same list object sees it
        // empty.
        GlobalState.selectedPaths.clear();
        fragment.pasteToolbar.setVisibility(View.GONE);
    }
}
