/*
 * Prepares a paste from the current selection. It runs only when the list is in checkable mode
 * with at least one item checked, or when a single selectedPath is set. It clears the clipboard,
 * sets mode 1, reloads the current directory and unhides every item. For the SD card directory
 * type it also resets the select-all controls and swaps the top and batch toolbars for the paste
 * toolbar.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.util.List;

class PasteClickListener implements View.OnClickListener {
    final FileListFragment fragment;

    PasteClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Checkable mode with nothing checked is refused here, before the broader test below.
        if (fragment.fileListAdapter.isCheckable() && fragment.countSelected() <= 0) {
            DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
            return;
        }
        if (fragment.fileListAdapter.isCheckable() || fragment.selectedPath != null) {
            fragment.clearClipboard();
            // Mode 1 is set after clearClipboard and before the reload, so the reload runs with
            // it in effect.
            GlobalState.operationMode = 1;
            fragment.loadDirectory(fragment.fileOperator.getCurrentDir(), fragment.fileFilter);
            // Items are unhidden after loadDirectory so the change applies to the freshly loaded
            // entries.
            for (FileItem item : (List<FileItem>) fragment.fileListAdapter.items) {
                item.setHidden(false);
            }
            FileListFragment.allSeleted = false;
            if (fragment.directoryType.equals("SDCARD_DIRECTORY")) {
                FileListFragment.selectAllCheckBox.setChecked(false);
                FileListFragment.selectAllCheckBox.setButtonDrawable(R.drawable.common_checkbox_off_background_focus);
                FileListFragment.selectAllChecked = false;
                FileListFragment.selectNumView.setText(" ");
                fragment.topToolbar.setVisibility(View.GONE);
                fragment.batchMode = false;
                FileListFragment.batchToolbar.setBatchOperateEnable(true);
                FileListFragment.batchToolbar.setVisibility(View.GONE);
                // Only the SD card directory type shows the paste toolbar here; other types only
                // leave checkable mode.
                fragment.pasteToolbar.setVisibility(View.VISIBLE);
            }
            fragment.fileListAdapter.setCheckable(false);
            fragment.fileListAdapter.notifyDataSetChanged();
            return;
        }
        // Reached when the list is not checkable and selectedPath is null.
        DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
    }
}
