/*
 * Resets the shared operation mode to -1, empties the selected paths and hides the paste toolbar,
 * with nothing copied or moved.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class ClearSelectionClickListener2 implements View.OnClickListener {
    final FileListFragment fragment;

    ClearSelectionClickListener2(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        GlobalState.operationMode = -1;
        GlobalState.selectedPaths.clear();
        this.fragment.pasteToolbar.setVisibility(View.GONE);
    }
}
