/*
 * Starts a copy from the toolbar once something is chosen. It prepares the selection, sets the
 * shared operation mode to 0 and reopens the current directory with the current filter. It then
 * unhides every item and clears the select-all flag. For SDCARD_DIRECTORY storage it also swaps
 * the batch toolbar for the paste toolbar. Last, it turns off checkable mode and redraws the list.
 */
package com.android.MKfilemanager20150120.actions;

import android.util.Log;
import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.util.List;

class CopyClickListener3 implements View.OnClickListener {

    final FileBrowserFragment fragment;

    CopyClickListener3(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * In checkable mode at least one checked item is needed. Outside it, selectedPath must be
     * non-null. Either failure shows the same no-selection toast and changes nothing.
     */
    public void onClick(View v) {
        // 复制
        if (FileBrowserFragment.fileAdapter.isCheckable() && fragment.countChecked() <= 0)
            DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
        else if (!FileBrowserFragment.fileAdapter.isCheckable() && fragment.selectedPath == null)
            DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
        else {


            fragment.prepareSelection();
            GlobalState.operationMode = 0;
            fragment.openPath(fragment.fileOperator.getCurrentDir(), fragment.fileFilter);

            // The unchecked cast expects the adapter items to be FileItem objects; each one is
            // made visible again.
            for (FileItem f : (List<FileItem>) FileBrowserFragment.fileAdapter.items) {
                f.setHidden(false);
            }
            FileBrowserFragment.allSelected = false;

            // Batch bars and batchMode are reset only for SDCARD_DIRECTORY storage; other storage
            // types keep their bars as they are.
            if (fragment.directoryType.equals("SDCARD_DIRECTORY")) {
                // The select-all checkbox, flag and count text are all reset together, so the next
                // select-all click starts from the unchecked state.
                FileBrowserFragment.selectCheckBox.setChecked(false);

                FileBrowserFragment.selectAllChecked = false;
                FileBrowserFragment.selectNumText.setText(" ");
                fragment.topToolbar.setVisibility(View.GONE);

                // 恢复导航栏
                fragment.batchMode = false;
                FileBrowserFragment.batchToolbar.setBatchOperateEnable(true);
                FileBrowserFragment.batchToolbar.setVisibility(View.GONE);
                fragment.pasteToolbar.setVisibility(View.VISIBLE);
            }

            // Both adapters leave checkable mode; gridAdapter may be null.
            FileBrowserFragment.fileAdapter.setCheckable(false);
            Log.i("FileMyFavFragment", "mBtnCopyListener FileBrowserApp.mSelectFileList.size = " + GlobalState.selectedPaths.size());
            if (fragment.gridAdapter != null) {
                fragment.gridAdapter.setCheckable(false);
            }
            // The redraw comes last, so the list is drawn with checkable mode already off.
            FileBrowserFragment.fileAdapter.notifyDataSetChanged();
        }
    }
}
