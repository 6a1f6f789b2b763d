/*
 * Starts a move from the toolbar. It runs the same steps as CopyClickListener3 but sets operation
 * mode 1. It also sets the select-all checkbox's off drawable and leaves gridAdapter untouched.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.util.List;

class MoveClickListener3 implements View.OnClickListener {

    final FileBrowserFragment fragment;

    MoveClickListener3(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    public void onClick(View v) {
        // 移动
        if (FileBrowserFragment.fileAdapter.isCheckable() && fragment.countChecked() <= 0)
            DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
        else if (!FileBrowserFragment.fileAdapter.isCheckable() && fragment.selectedPath == null)
            DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
        else {
            fragment.prepareSelection();
            GlobalState.operationMode = 1;

            fragment.openPath(fragment.fileOperator.getCurrentDir(), fragment.fileFilter);
            for (FileItem f : (List<FileItem>) FileBrowserFragment.fileAdapter.items) {
                f.setHidden(false);
            }
            FileBrowserFragment.allSelected = false;

            // As in the copy listener, the bars and batchMode change only for SDCARD_DIRECTORY
            // storage.
            if (fragment.directoryType.equals("SDCARD_DIRECTORY")) {
                FileBrowserFragment.selectCheckBox.setChecked(false);
                FileBrowserFragment.selectCheckBox.setButtonDrawable(R.drawable.common_checkbox_off_background_focus);
                FileBrowserFragment.selectAllChecked = false;
                FileBrowserFragment.selectNumText.setText(" ");
                fragment.topToolbar.setVisibility(View.GONE);

                // 恢复导航栏
                fragment.batchMode = false;
                FileBrowserFragment.batchToolbar.setBatchOperateEnable(true);
                FileBrowserFragment.batchToolbar.setVisibility(View.GONE);
                fragment.pasteToolbar.setVisibility(View.VISIBLE);
            }

            // Only fileAdapter leaves checkable mode here, before the list is redrawn.
            FileBrowserFragment.fileAdapter.setCheckable(false);
            FileBrowserFragment.fileAdapter.notifyDataSetChanged();
        }

    }
}
