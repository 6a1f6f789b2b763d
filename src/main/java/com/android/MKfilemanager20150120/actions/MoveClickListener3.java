package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.util.DialogHelper;
import com.android.MKfilemanager20150120.util.FileItem;
import com.android.MKfilemanager20150120.util.GlobalState;

class MoveClickListener3 implements View.OnClickListener {

    final FileBrowserFragment fragment;

    MoveClickListener3(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Uses the same selection guards as the copy button, but sets operation mode 1.
     */
    public void onClick(View v) {
        // 移动
        if (FileBrowserFragment.listAdapter.isCheckable() && fragment.countSelectedItems() <= 0)
            DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
        else if (!FileBrowserFragment.listAdapter.isCheckable() && fragment.selectedPath == null)
            DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
        else {
            fragment.resetSelection();
            GlobalState.operationMode = 1;

            fragment.refreshList(fragment.fileOperator.getCurrentDir(), fragment.rootView);
            // Unhides every row of the refreshed list.
            for (FileItem f : FileBrowserFragment.listAdapter.items) {
                f.setHidden(false);
            }
            FileBrowserFragment.allSelected = false;

            // The reset below applies only to SDCARD_DIRECTORY storage.
            if (fragment.storageType.equals("SDCARD_DIRECTORY")) {
                FileBrowserFragment.selectAllCheckBox.setChecked(false);
                // Unlike the copy button, this also resets the checkbox drawable.
                FileBrowserFragment.selectAllCheckBox.setButtonDrawable(R.drawable.common_checkbox_off_background_focus);
                FileBrowserFragment.batchMode = false;
                FileBrowserFragment.selectNumView.setText(" ");
                fragment.batchTopBar.setVisibility(View.GONE);

                // 恢复导航栏
                fragment.editMode = false;
                FileBrowserFragment.batchToolbar.setBatchOperateEnable(true);
                FileBrowserFragment.batchToolbar.setVisibility(View.GONE);
                fragment.bottomBar.setVisibility(View.VISIBLE);
            }

            FileBrowserFragment.listAdapter.setCheckable(false);
            FileBrowserFragment.listAdapter.notifyDataSetChanged();
        }

    }
}
