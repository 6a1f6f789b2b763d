/*
 * Handles the copy button. When there is a selection, it records the selection in GlobalState,
 * sets operation mode 0 and reloads the current folder. It then turns off checkboxes and swaps the
 * batch toolbars for the paste toolbar. Without a selection it shows a no-selection toast.
 */
package com.android.MKfilemanager20150120.actions;

import android.util.Log;
import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.util.List;

class CopyClickListener implements View.OnClickListener {
    final FavoriteFragment owner;

    CopyClickListener(FavoriteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // The check passes in two cases: checkboxes are on with at least one item checked, or
        // checkboxes are off with a non-null selectedPath. Every other case goes to the toast.
        if ((!owner.fileAdapter.isCheckable() || owner.countChecked() > 0)
                && (owner.fileAdapter.isCheckable() || owner.selectedPath != null)) {
            // The selection goes into GlobalState.selectedPaths before the list is reloaded and
            // the checkboxes are turned off below.
            owner.collectSelection();
            // Mode 0 marks a copy, where MoveClickListener sets 1; ClearSelectionListener and
            // CancelBatchListener later put it back to -1.
            GlobalState.operationMode = 0;
            owner.openPath(owner.fileHelper.getCurrentDir(), owner.fileFilter);

            // restore selectfilehelper
            for (FileItem item : (List<FileItem>) owner.fileAdapter.items) {
                item.setHidden(false);
            }

            FavoriteFragment.batchSelecting = false;

            // The batch widgets are reset and the paste toolbar shown only when sdcardDirKey is
            // SDCARD_DIRECTORY. In other cases the checkboxes are still turned off, but no toolbar
            // changes.
            if (owner.sdcardDirKey.equals("SDCARD_DIRECTORY")) {
                FavoriteFragment.selectCheckBox.setChecked(false);
                FavoriteFragment.selectChecked = false;
                FavoriteFragment.selectNumText.setText(" ");
                owner.topToolbar.setVisibility(View.GONE);
                owner.batchMode = false;
                FavoriteFragment.batchToolbar.setBatchOperateEnable(true);
                FavoriteFragment.batchToolbar.setVisibility(View.GONE);
                owner.pasteToolbar.setVisibility(View.VISIBLE);
            }
            owner.fileAdapter.setCheckable(false);
            Log.i("FileMyFavFragment","mBtnCopyListener FileBrowserApp.mSelectFileList.size = "+GlobalState.selectedPaths.size());
            if (owner.fileAdapter != null) {
                owner.fileAdapter.setCheckable(false);
            }
            owner.fileAdapter.notifyDataSetChanged();
        } else {
            DialogHelper.showToast(owner.activity, R.string.alert_dialog_noSelectFile);
        }
    }

}
