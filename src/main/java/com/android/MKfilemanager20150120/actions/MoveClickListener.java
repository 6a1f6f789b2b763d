/*
 * Handles the move button the same way the copy button is handled, but sets operation mode 1. With
 * a valid selection it records the paths, reloads the current folder, turns off checkboxes and
 * shows the paste toolbar. Otherwise it shows the no-selection toast.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.util.List;

/**
 * 文件夹 移动
 */
class MoveClickListener implements android.view.View.OnClickListener {
    final FavoriteFragment owner;

    MoveClickListener(FavoriteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Two cases reach a toast: checkboxes on with nothing checked (here), or checkboxes off
        // with no selectedPath (the inner else).
        if (owner.fileAdapter.isCheckable()
                && owner.countChecked() <= 0) {
            DialogHelper.showToast(owner.activity, R.string.alert_dialog_noSelectFile);
        } else {
            if (owner.fileAdapter.isCheckable() || owner.selectedPath != null) {
                owner.collectSelection();
                // Mode 1 marks a move, where CopyClickListener sets 0. The mode stays set until a
                // paste or cancel resets it to -1.
                GlobalState.operationMode = 1;

                owner.openPath(owner.fileHelper.getCurrentDir(), owner.fileFilter);

                // restore selectfilehelper
                for (FileItem item : (List<FileItem>) owner.fileAdapter.items) {
                    item.setHidden(false);
                }
                FavoriteFragment.batchSelecting = false;

                if (owner.sdcardDirKey.equals("SDCARD_DIRECTORY")) {
                    FavoriteFragment.selectCheckBox.setChecked(false);
                    // Unlike the copy button, this also sets the header checkbox image back to the
                    // unchecked drawable.
                    FavoriteFragment.selectCheckBox.setButtonDrawable(R.drawable.common_checkbox_off_background_focus);
                    FavoriteFragment.selectChecked = false;
                    FavoriteFragment.selectNumText.setText(" ");
                    owner.topToolbar.setVisibility(View.GONE);
                    owner.batchMode = false;
                    FavoriteFragment.batchToolbar.setBatchOperateEnable(true);
                    FavoriteFragment.batchToolbar.setVisibility(View.GONE);
                    owner.pasteToolbar.setVisibility(View.VISIBLE);
                }

                // Checkboxes are turned off after the toolbar swap in every branch, and
                // notifyDataSetChanged redraws the rows without them.
                owner.fileAdapter.setCheckable(false);
                owner.fileAdapter.notifyDataSetChanged();
            } else {
                DialogHelper.showToast(owner.activity, R.string.alert_dialog_noSelectFile);
            }
        }
    }
}
