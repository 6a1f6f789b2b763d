/*
 * Dispatches a choice from the item context dialog. getMenuAction maps the dialog index to an
 * action code from 1 to 14, and each case acts on the fragment's selectedPath. Codes 1 and 3 only
 * store operation mode 0 or 1 in GlobalState, prepare the selection and show the paste toolbar.
 * Code 5 stores the path and shows the uncompress toolbar. The other codes call FileOperator or
 * open a dialog, and most report their result with a toast.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;
import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.StorageUtils;
import com.android.MKfilemanager20150120.thumbnail.StringUtils;

import java.util.ArrayList;
import java.util.List;

class ContextMenuClickListener implements DialogInterface.OnClickListener {

    final FileBrowserFragment fragment;

    ContextMenuClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    public void onClick(final DialogInterface dialog, final int which) {
        // A code outside 1 to 14 matches no case, and the click then does nothing.
        switch (fragment.getMenuAction(which)) {
            case 1:
                // An empty path only shows the no-selection toast. Otherwise mode 0, the value
                // CopyClickListener3 also sets, is stored before the selection is prepared.
                if (StringUtils.isEmpty(fragment.selectedPath)) {
                    DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
                } else {
                    GlobalState.operationMode = 0;
                    fragment.prepareSelection();
                    fragment.pasteToolbar.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // No empty-path check is made before the delete dialog opens.
                fragment.showDeleteDialog();
                break;
            case 3:
                if (StringUtils.isEmpty(fragment.selectedPath)) {
                    DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
                } else {
                    // Mode 1 is the same value that MoveClickListener3 sets.
                    GlobalState.operationMode = 1;
                    fragment.prepareSelection();
                    fragment.pasteToolbar.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (StringUtils.isEmpty(fragment.selectedPath)) {
                    DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
                } else {
                    // As in the copy and move cases, the selection is prepared before the next
                    // step, here the encrypt dialog.
                    fragment.prepareSelection();
                    fragment.showEncryptDialog();
                }
                break;
            case 5:
                if (StringUtils.isEmpty(fragment.selectedPath)) {
                    DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
                } else {
                    // The path is kept in keptPath, which ConfirmClickListener later passes
                    // to openFile.
                    fragment.keptPath = fragment.selectedPath;
                    // Mode 11 stays set until ConfirmClickListener or CancelClickListener resets
                    // it to -1.
                    GlobalState.operationMode = 11;
                    fragment.uncompressToolbar.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                if (StringUtils.isNotBlank(fragment.selectedPath)) {
                    // Sharing is refused only when the path is both secure and network storage; a
                    // path that is only one of the two is still shared.
                    if (StorageUtils.isSecureStorage(fragment.selectedPath)
                            && StorageUtils.isNetworkStorage(fragment.selectedPath)) {
                        DialogHelper
                                .showToast(fragment.activity, fragment.activity.getString(R.string.cannot_send_drm));
                    } else {
                        // shareFiles takes a list, so the single path is wrapped in a one-element
                        // list.
                        List<String> filePath = new ArrayList<String>();
                        filePath.add(fragment.selectedPath);
                        fragment.fileOperator.shareFiles(filePath);
                    }
                } else {
                    DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
                }
                break;
            // Codes 7 through 12 pass selectedPath on without any empty check.
            case 7:
                fragment.fileOperator.setAsWallpaper(fragment.selectedPath);
                break;
            case 8:
                fragment.showRenameDialog(fragment.selectedPath);
                break;
            case 9:
                fragment.showFileDetail(fragment.selectedPath);
                break;
            case 10:
                // The boolean result of scanAudioFile picks between the success and failure
                // toasts.
                if (fragment.fileOperator.scanAudioFile("c_ring", fragment.selectedPath))
                    DialogHelper.showToast(fragment.activity, R.string.set_ring_success);
                else
                    DialogHelper.showToast(fragment.activity, R.string.set_ring_failed);
                break;
            case 11:
                if (fragment.fileOperator.scanAudioFile("g_ring", fragment.selectedPath))
                    DialogHelper.showToast(fragment.activity, R.string.set_ring_success);
                else
                    DialogHelper.showToast(fragment.activity, R.string.set_ring_failed);
                break;
            case 12:
                if (fragment.fileOperator.scanAudioFile("g_ring", fragment.selectedPath))
                    DialogHelper.showToast(fragment.activity, R.string.set_ring_success);
                else
                    DialogHelper.showToast(fragment.activity, R.string.set_ring_failed);
                break;
            case 13:
                // Only code 13 checks for an empty path before it creates the shortcut.
                if (StringUtils.isEmpty(fragment.selectedPath)) {
                    DialogHelper.showToast(fragment.activity, R.string.alert_dialog_noSelectFile);
                } else {
                    fragment.fileOperator.createShortcut(fragment.selectedPath);
                }
                break;
            case 14:
                // 判断是添加到收藏夹还是从收藏夹删除
                if (FileOperator.isFavorite(fragment.selectedPath, fragment.activity)) {

                    // Whether the path is removed or added, the boolean result picks the success
                    // or failure toast for that direction.
                    if (FileOperator.removeFavoriteNotify(fragment.selectedPath, fragment.activity)) {
                        DialogHelper.showToast(fragment.activity, R.string.dialog_remfav_success);
                    } else {
                        DialogHelper.showToast(fragment.activity, R.string.dialog_remfav_fail);
                    }
                } else {
                    if (FileOperator.addFavorite(fragment.selectedPath, fragment.activity)) {
                        DialogHelper.showToast(fragment.activity, R.string.dialog_addfav_success);
                    } else {
                        DialogHelper.showToast(fragment.activity, R.string.dialog_addfav_fail);
                    }
                }
                // This runs after both branches, whether they succeed or fail, so the list always
                // redraws.
                FileBrowserFragment.fileAdapter.notifyDataSetChanged();
                break;
        }

    }
}
