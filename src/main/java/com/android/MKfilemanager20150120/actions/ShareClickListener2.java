/*
 * Shares the chosen files. It uses the same selection check as the copy and move listeners, then
 * calls prepareSelection and passes GlobalState.selectedPaths to shareFiles.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class ShareClickListener2 implements View.OnClickListener {

    final FileBrowserFragment fragment;

    ShareClickListener2(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    public void onClick(View v) {
        // 共享
        if (FileBrowserFragment.fileAdapter.isCheckable() && fragment.countChecked() <= 0)
            DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
        else if (!FileBrowserFragment.fileAdapter.isCheckable() && fragment.selectedPath == null)
            DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
        else {
            fragment.prepareSelection();
            // The count is taken after prepareSelection. More than 1000 files are refused with a
            // toast; exactly 1000 are shared.
            if (GlobalState.selectedPaths.size() > 1000)
                DialogHelper.showToast(fragment.activity, R.string.alert_share_batch_num);
            else
                fragment.fileOperator.shareFiles(GlobalState.selectedPaths);
        }

    }
}
