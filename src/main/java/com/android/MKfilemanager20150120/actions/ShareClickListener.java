/*
 * Shares the selected files through fileHelper.shareFiles once a selection exists. In checkbox
 * mode that means at least one checked item, otherwise a non-null selectedPath.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class ShareClickListener implements View.OnClickListener {
    final FavoriteFragment owner;

    ShareClickListener(FavoriteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.fileAdapter.isCheckable() && owner.countChecked() <= 0) {
            DialogHelper.showToast(owner.activity, R.string.alert_dialog_noSelectFile);
        } else if (!owner.fileAdapter.isCheckable() && owner.selectedPath == null) {
            DialogHelper.showToast(owner.activity, R.string.alert_dialog_noSelectFile);
        } else {
            // This fills GlobalState.selectedPaths, which is then checked against the limit. The
            // limit is strict: 1000 paths are shared, while 1001 get the batch-limit toast
            // instead.
            owner.collectSelection();
            // share 批量发送上限
            if (GlobalState.selectedPaths.size() > 1000) {
                DialogHelper.showToast(owner.activity, R.string.alert_share_batch_num);
            } else {
                owner.fileHelper.shareFiles(GlobalState.selectedPaths);
            }
        }
    }
}
