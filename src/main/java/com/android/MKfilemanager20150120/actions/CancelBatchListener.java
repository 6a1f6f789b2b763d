package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.thumbnail.GlobalState;

/**
 * The paste toolbar's paste button: pastes the batch COPY or MOVE into the current folder.
 */
class CancelBatchListener implements View.OnClickListener {
    final FavoriteFragment owner;

    CancelBatchListener(FavoriteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.pasteFiles();
        // Resets to -1 and hides the paste toolbar but keeps selectedPaths for a same-file prompt,
        // unlike ClearSelectionListener.
        GlobalState.operationMode = -1;
        owner.pasteToolbar.setVisibility(View.GONE);
    }

}
