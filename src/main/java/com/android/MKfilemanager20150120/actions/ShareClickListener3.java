/*
 * Shares the selected files through fileOperator. It refuses with a toast when nothing is selected
 * in either checkable or single mode, or when more than 1000 paths are selected.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class ShareClickListener3 implements View.OnClickListener {
    final FileListFragment fragment;

    ShareClickListener3(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.fileListAdapter.isCheckable() && fragment.countSelected() <= 0) {
            DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
        } else if (!fragment.fileListAdapter.isCheckable() && fragment.selectedPath == null) {
            DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
        } else {
            // clearClipboard runs before the size limit is checked, even if the share is then
            // refused.
            fragment.clearClipboard();
            // The limit is strict: exactly 1000 paths are shared, 1001 are refused.
            if (GlobalState.selectedPaths.size() > 1000) {
                DialogHelper.showToast(fragment.activity, R.string.alert_share_batch_num);
                return;
            }
            fragment.fileOperator.shareFiles(GlobalState.selectedPaths);
        }
    }
}
