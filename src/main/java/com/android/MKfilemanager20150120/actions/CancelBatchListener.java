package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.thumbnail.GlobalState;

/**
 * 停止文件夹选择批量MOVE、SHARED、COPY
 */
class CancelBatchListener implements View.OnClickListener {
    final FavoriteFragment owner;

    CancelBatchListener(FavoriteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Resets to -1 and hides the paste toolbar but keeps selectedPaths, unlike
        // ClearSelectionListener.
        GlobalState.operationMode = -1;
        owner.pasteToolbar.setVisibility(View.GONE);
    }

}
