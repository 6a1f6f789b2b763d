/*
 * Cancels a pending copy or move: resets the shared operation mode to -1, empties the shared
 * selection list and hides the owner's paste toolbar.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class ClearSelectionListener
        implements View.OnClickListener {
    final FavoriteFragment owner;

    ClearSelectionListener(FavoriteFragment fragment) {
        owner = fragment;
    }

    public void onClick(View v) {
        GlobalState.operationMode = -1;
        GlobalState.selectedPaths.clear();
        owner.pasteToolbar.setVisibility(View.GONE);
    }
}
