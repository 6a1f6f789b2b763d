/*
 * Handles the batch popup menu. When the list is checkable it first requires a selection, then
 * fills the selected paths and items. It chooses the action by comparing the item's title with
 * string resources: add to favorites, add to the secret area through startPaste, or, for any other
 * title, the encrypt dialog. It returns false only when nothing is selected, and true in every
 * other case.
 */
package com.android.MKfilemanager20150120.UI;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class FileMenuItemClickListener implements PopupMenu.OnMenuItemClickListener{
    final FileClassActivity activity;
    FileMenuItemClickListener(FileClassActivity fa) {
        activity = fa;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item){

        // 多选模式下重新判断是否有选择文件
        if (FileClassActivity.adapter.isCheckable() && activity.getSelectedCount() <= 0) {
            DialogHelper.showToast(activity.context, R.string.alert_dialog_noSelectFile);
            return false;
        }else{

            activity.prepareSelection();
            activity.prepareSelectedItems();
            // Items are matched by their displayed title, so changing the text of either string
            // resource changes which branch runs.
            if (item.getTitle().equals(activity.context.getResources().getString(R.string.menu_batch_add_fav_file))) {
                for (int i = 0, l = GlobalState.selectedPaths.size(); i < l; i++) {

                    FileOperator.addFavorite(GlobalState.selectedPaths.get(i), activity.context);
                }
                FileClassActivity.adapter.notifyDataSetChanged();
                activity.exitBatchMode();

                Toast.makeText(activity.context,
                        R.string.dialog_addfav_success,
                        Toast.LENGTH_SHORT).show();
            }else if (item.getTitle().equals(activity.context.getResources().getString(R.string.item_add_to_secret))){

                // The selection is checked again because the count test above is skipped when the
                // list is not checkable, and selectedPaths may still be empty.
                if (GlobalState.selectedPaths.isEmpty()) {
                    DialogHelper.showToast(activity.context, R.string.alert_dialog_noSelectFile);
                    return true;
                }

                // operationMode is 1 only for the duration of startPaste and goes back to -1
                // afterwards.
                GlobalState.operationMode=1;
                activity.startPaste();
                GlobalState.operationMode=-1;
            }else {

                activity.showEncryptDialog();
            }
        }
        return true;
    }
}
