package com.android.MKfilemanager20150120.actions;

import android.util.Log;
import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.util.DialogHelper;
import com.android.MKfilemanager20150120.util.FileItem;
import com.android.MKfilemanager20150120.util.GlobalState;

class CopyClickListener3 implements View.OnClickListener {

    final FileBrowserFragment fragment;

    CopyClickListener3(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Needs a selection: at least one checked item in checkable mode, otherwise a non-null
     * selectedPath. An empty string still passes.
     */
    public void onClick(View v) {
        // 复制
        if (FileBrowserFragment.listAdapter.isCheckable() && fragment.countSelectedItems() <= 0)
            DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
        else if (!FileBrowserFragment.listAdapter.isCheckable() && fragment.selectedPath == null)
            DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
        else {


            fragment.resetSelection();
            // Mode 0 is set before the list refresh and before batch mode is left.
            GlobalState.operationMode = 0;
            fragment.refreshList(fragment.fileOperator.getCurrentDir(), fragment.rootView);

            // Unhides every row of the refreshed list.
            for (FileItem f : FileBrowserFragment.listAdapter.items) {
                f.setHidden(false);
            }
            FileBrowserFragment.allSelected = false;

            // Batch bars and editMode are reset only for SDCARD_DIRECTORY storage; other storage
            // types keep their bars as they are.
            if (fragment.storageType.equals("SDCARD_DIRECTORY")) {
                FileBrowserFragment.selectAllCheckBox.setChecked(false);

                FileBrowserFragment.batchMode = false;
                FileBrowserFragment.selectNumView.setText(" ");
                fragment.batchTopBar.setVisibility(View.GONE);

                // 恢复导航栏
                fragment.editMode = false;
                FileBrowserFragment.batchToolbar.setBatchOperateEnable(true);
                FileBrowserFragment.batchToolbar.setVisibility(View.GONE);
                fragment.bottomBar.setVisibility(View.VISIBLE);
            }

            // Both adapters leave checkable mode; currentFiles may be null.
            FileBrowserFragment.listAdapter.setCheckable(false);
            Log.i("FileMyFavFragment", "mBtnCopyListener FileBrowserApp.mSelectFileList.size = " + GlobalState.selectedFiles.size());
            if (fragment.currentFiles != null) {
                fragment.currentFiles.setCheckable(false);
            }
            FileBrowserFragment.listAdapter.notifyDataSetChanged();
        }
    }
}
