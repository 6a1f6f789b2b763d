/*
 * Starts a copy from the file list. When there is a selection, it clears the clipboard, sets the
 * shared operation mode to 0, reloads the current directory, unhides every item and turns off
 * checkbox mode. When the fragment shows the SD card directory, it also resets the select-all
 * state and swaps the batch toolbar for the paste toolbar. With nothing selected, it only shows a
 * toast.
 */
package com.android.MKfilemanager20150120.actions;

import android.util.Log;
import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.util.Iterator;

class CopyClickListener5 implements View.OnClickListener {
    final FileListFragment adapter;

    CopyClickListener5(FileListFragment fragment) {
        this.adapter = fragment;
    }

    @Override
    public void onClick(View view) {
        // In checkable mode, a selection count of zero means there is nothing to copy, so only the
        // toast is shown and no state changes.
        if (this.adapter.fileListAdapter.isCheckable() && this.adapter.countSelected() <= 0) {
            DialogHelper.showToast(this.adapter.activity, R.string.alert_dialog_noSelectFile);
        } else {
            // Outside checkable mode, a single path held in selectedPath counts as the selection
            // instead.
            if (this.adapter.fileListAdapter.isCheckable() || this.adapter.selectedPath != null) {
                this.adapter.clearClipboard();
                GlobalState.operationMode = 0;
                this.adapter.loadDirectory(this.adapter.fileOperator.getCurrentDir(), this.adapter.fileFilter);
                Iterator iterator = this.adapter.fileListAdapter.items.iterator();

                FileItem item;
                // Every item in the reloaded list is made visible again.
                while (iterator.hasNext()) {
                    item = (FileItem) iterator.next();
                    item.setHidden(false);
                }

                FileListFragment.allSeleted = false;
                // The select-all widgets and toolbars are reset only for the SD card directory
                // view, so the paste toolbar is made visible only in this branch.
                if (this.adapter.directoryType.equals("SDCARD_DIRECTORY")) {
                    FileListFragment.selectAllCheckBox.setChecked(false);
                    FileListFragment.selectAllChecked = false;
                    FileListFragment.selectNumView.setText(" ");
                    this.adapter.topToolbar.setVisibility(View.GONE);
                    this.adapter.batchMode = false;
                    FileListFragment.batchToolbar.setBatchOperateEnable(true);
                    FileListFragment.batchToolbar.setVisibility(View.GONE);
                    this.adapter.pasteToolbar.setVisibility(View.VISIBLE);
                }

                // Checkboxes go off after copy.
                this.adapter.fileListAdapter.setCheckable(false);
                Log.i("FileListFragment", "mBtnCopyListener FileBrowserApp.mSelectFileList.size = " + GlobalState.selectedPaths.size());

                this.adapter.fileListAdapter.notifyDataSetChanged();
            } else {
                DialogHelper.showToast(this.adapter.activity, R.string.alert_dialog_noSelectFile);
            }

        }
    }
}
