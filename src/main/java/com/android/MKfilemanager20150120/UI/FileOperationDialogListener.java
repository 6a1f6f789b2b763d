/*
 * Handles a choice in the single-file operation dialog. The dialog position goes through
 * activity.getActionId, and the resulting id picks the action, most of which use
 * activity.currentPath. The actions store a pending operationMode and close the activity, delete,
 * share, change favorites, rename, show details, set wallpaper or ringtones, create a shortcut or
 * return a result. Ids without a case do nothing.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.StorageUtils;
import com.android.MKfilemanager20150120.thumbnail.StringUtils;

import java.util.ArrayList;
import java.util.List;

class FileOperationDialogListener implements DialogInterface.OnClickListener{
    final FileClassActivity activity;
    FileOperationDialogListener(FileClassActivity fa){
        activity=fa;
    }

   /*选择相应操作后，获取相应操作的id*/
    @Override
    public void onClick( DialogInterface dialog, int which) {
        switch (activity.getActionId(which)) {
            // Cases 1 and 3 both set reopenListTab and finish the activity: case 1 with
            // operationMode 0, case 3 with 1. An empty currentPath shows a toast and keeps the
            // activity open.
            case 1:
                if (StringUtils.isEmpty(activity.currentPath)) {
                    DialogHelper.showToast(activity.context, R.string.alert_dialog_noSelectFile);
                    break;
                }

                GlobalState.operationMode = 0;
                GlobalState.reopenListTab = true;
                activity.finish();
                break;
            case 2:
                // This is the same confirmDelete entry point that ActionClickListener uses.
                activity.confirmDelete();
                break;
            case 3:
                if (StringUtils.isEmpty(activity.currentPath)) {
                    DialogHelper.showToast(activity.context, R.string.alert_dialog_noSelectFile);
                    break;
                }
                GlobalState.operationMode = 1;
                GlobalState.operationMode = 1;
                GlobalState.reopenListTab = true;
                activity.finish();
                break;
            // As in the batch menu, operationMode is 1 only around startPaste and is reset to
            // -1 afterwards.
            case 16:
                if (StringUtils.isEmpty(activity.currentPath)) {
                    DialogHelper.showToast(activity.context, R.string.alert_dialog_noSelectFile);
                    break;
                }
                GlobalState.operationMode = 1;
                activity.startPaste();
                GlobalState.operationMode = -1;
                break;
            case 6:
                // Sharing is refused only when the path is both secure storage and network
                // storage. Otherwise a one-element list goes to shareFiles, the same call the
                // batch share button uses.
                if (StringUtils.isNotBlank(activity.currentPath)) {
                    if (StorageUtils.isSecureStorage(activity.currentPath)) {
                        if (StorageUtils.isNetworkStorage(activity.currentPath)) {
                            DialogHelper.showToast(activity.context, activity.context.getString(R.string.cannot_send_drm));
                            break;
                        }
                    }
                    List<String> paths = new ArrayList<String>();
                    paths.add(activity.currentPath);
                    activity.fileOperator.shareFiles(paths);
                } else {
                    DialogHelper.showToast(activity.context, R.string.alert_dialog_noSelectFile);
                }
                break;
            case 17:
                // 当前文件已经是收藏文件
                if (!FileOperator.isFavorite(activity.currentPath, activity.context)) {
                    if (FileOperator.addFavorite(activity.currentPath, activity.context)) {
                        DialogHelper.showToast(activity.context, R.string.dialog_addfav_success);
                    } else {
                        DialogHelper.showToast(activity.context, R.string.dialog_addfav_fail);
                    }
                }
                break;
            case 15:
                if (FileOperator.removeFavoriteNotify(activity.currentPath,activity. context)) {
                    DialogHelper.showToast(activity.context, R.string.dialog_remfav_success);
                } else {
                    DialogHelper.showToast(activity.context, R.string.dialog_remfav_fail);
                }

                // 取消收藏之后刷新列表
                List<FileItem> items = FileClassActivity.adapter.getItems();
                FileItem remove = null;
                for (int a = 0, l = items.size(); a < l; a++) {
                    FileItem fi = items.get(a);
                    if (fi.getPath().equals(activity.currentPath)) {
                        remove = fi;
                        break;
                    }
                }
                items.remove(remove);

                FileClassActivity.adapter.notifyDataSetChanged();
                break;
            case 8:
                // Rename, details, wallpaper and the ring cases pass currentPath on without an
                // empty check, so an empty or null path reaches those methods unchanged.
                activity.showRenameDialog(activity.currentPath);
                break;
            case 9:
                activity.showFileDetail(activity.currentPath);
                break;
            case 7:
                activity.fileOperator.setAsWallpaper(activity.currentPath);
                break;
            case 10:
                // scanAudioFile takes a ring type string as its first argument and returns a
                // boolean that picks the toast; case 10 passes c_ring, and cases 11 and 12 pass
                // g_ring.
                if (activity.fileOperator.scanAudioFile("c_ring", activity.currentPath)){
                    DialogHelper.showToast(activity.context, R.string.set_ring_success);
                } else {
                    DialogHelper.showToast(activity.context, R.string.set_ring_failed);
                }
                break;
            case 11:
                if (activity.fileOperator.scanAudioFile("g_ring", activity.currentPath)){
                    DialogHelper.showToast(activity.context, R.string.set_ring_success);
                } else {
                    DialogHelper.showToast(activity.context, R.string.set_ring_failed);
                }
                break;
            case 12:
                if (activity.fileOperator.scanAudioFile("g_ring", activity.currentPath)){
                    DialogHelper.showToast(activity.context, R.string.set_ring_success);
                } else {
                    DialogHelper.showToast(activity.context, R.string.set_ring_failed);
                }
                break;
            case 13:
                // An empty currentPath stops here with a toast, before createShortcut is reached.
                if (StringUtils.isEmpty(activity.currentPath)) {
                    DialogHelper.showToast(activity.context, R.string.alert_dialog_noSelectFile);
                    break;
                }

                activity.fileOperator.createShortcut(activity.currentPath);
                break;
            case 14:
                // currentPath goes to returnResult without the empty-path check used by cases 1,
                // 3, 13 and 16.
                activity.returnResult(activity.currentPath);
                break;
            default:
                break;
        }
    }
}
