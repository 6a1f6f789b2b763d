/*
 * Runs the action chosen in a favorite item's menu. getMenuAction turns the dialog position into
 * an action code, and the switch acts on the fragment's selectedPath, which ItemLongClickListener
 * sets. Copy and move only set GlobalState flags and move the pager to page 0. The other codes
 * call the fragment or its fileHelper directly and report results with toasts, and unknown codes
 * do nothing.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.UI.MainFragmentActivity;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.StorageUtils;
import com.android.MKfilemanager20150120.thumbnail.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Handle menu click event
class MenuItemClickListener2 implements DialogInterface.OnClickListener {
    final FavoriteFragment fragment;

    MenuItemClickListener2(final FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int item) {

        switch (this.fragment.getMenuAction(item)) {
            // Codes 1 and 3 set GlobalState.operationMode to 0 or 1, set showPasteToolbar and move
            // the pager to page 0. An empty selectedPath only shows a toast.
            case 1:
                if (StringUtils.isEmpty(this.fragment.selectedPath)) {
                    DialogHelper.showToast(this.fragment.activity,
                            R.string.alert_dialog_noSelectFile);
                } else {
                    GlobalState.operationMode = 0;
                    GlobalState.showPasteToolbar = true;
                    MainFragmentActivity.viewPager.setCurrentItem(0);
                }
                break;
            case 2:
                // Delete goes through the fragment's confirmation step instead of removing
                // anything here.
                this.fragment.confirmDelete();
                break;
            case 3:
                if (StringUtils.isEmpty(this.fragment.selectedPath)) {
                    DialogHelper.showToast(this.fragment.activity,
                            R.string.alert_dialog_noSelectFile);
                } else {
                    GlobalState.operationMode = 1;
                    GlobalState.operationMode = 1;
                    GlobalState.showPasteToolbar = true;
                    MainFragmentActivity.viewPager.setCurrentItem(0);
                }
                break;
            case 15:
                // The adapter item is removed only when removeFavoriteNotify reports success, so a
                // failed removal leaves the list as it is.
                if (FileOperator.removeFavoriteNotify(this.fragment.selectedPath,
                        this.fragment.activity)) {
                    final List<FileItem> items = this.fragment.fileAdapter
                            .getItems();
                    FileItem target = null;
                    final int count = items.size();
                    // This is a linear search by path, and only the first matching item is removed
                    // before the list is redrawn.
                    for (int i = 0; i < count; i++) {
                        final FileItem item1 = items.get(i);
                        if (item1.getPath().equals(this.fragment.selectedPath)) {
                            target = item1;
                            break;
                        }
                    }
                    items.remove(target);
                    this.fragment.fileAdapter.notifyDataSetChanged();
                }
                break;
            case 8:
                // Rename and detail receive selectedPath with no empty check, unlike codes 1, 3
                // and 13.
                this.fragment.showRenameDialog(this.fragment.selectedPath);
                break;
            case 9:
                this.fragment.showFileDetail(this.fragment.selectedPath);
                break;
            // Codes 4 and 5 work in the item's folder: the archive is written, or extracted,
            // beside it.
            case 4:
                this.fragment.fileHelper.setCurrentDir(new File(this.fragment.selectedPath).getParent());
                this.fragment.showEncryptDialog();
                break;
            case 5:
                this.fragment.fileHelper.setCurrentDir(new File(this.fragment.selectedPath).getParent());
                // keptPath keeps the selected path before folderCreateListener is called directly
                // with this dialog and position, as if its own button had been pressed.
                this.fragment.keptPath = this.fragment.selectedPath;
                this.fragment.folderCreateListener.onClick(dialog, item);
                break;
            case 6:
                // Sharing needs a non-blank path, and it is refused with a toast only when the
                // path is both secure storage and network storage.
                if (StringUtils.isNotBlank(this.fragment.selectedPath)) {
                    if (StorageUtils.isSecureStorage(this.fragment.selectedPath)
                            && StorageUtils.isNetworkStorage(this.fragment.selectedPath)) {
                        DialogHelper.showToast(this.fragment.activity,
                                this.fragment.activity.getString(R.string.cannot_send_drm));
                    } else {
                        final List<String> paths = new ArrayList<String>();
                        paths.add(this.fragment.selectedPath);
                        // The single path is wrapped in a list because shareFiles takes a list of
                        // paths.
                        this.fragment.fileHelper.shareFiles(paths);
                    }
                } else {
                    DialogHelper.showToast(this.fragment.activity,
                            R.string.alert_dialog_noSelectFile);
                }

                break;
            case 7:
                this.fragment.fileHelper
                        .setAsWallpaper(this.fragment.selectedPath);
                break;
            case 10:
                // Code 10 scans with "c_ring" and codes 11 and 12 both use "g_ring". Each one
                // shows the success or failure toast according to the boolean result.
                final boolean res1 = this.fragment.fileHelper.scanAudioFile("c_ring",
                        this.fragment.selectedPath);
                if (res1) {
                    DialogHelper.showToast(this.fragment.activity,
                            R.string.set_ring_success);
                } else {
                    DialogHelper.showToast(this.fragment.activity,
                            R.string.set_ring_failed);
                }
                break;
            case 11:
                final boolean res1sms = this.fragment.fileHelper.scanAudioFile("g_ring",
                        this.fragment.selectedPath);
                if (res1sms) {
                    DialogHelper.showToast(this.fragment.activity,
                            R.string.set_ring_success);
                } else {
                    DialogHelper.showToast(this.fragment.activity,
                            R.string.set_ring_failed);
                }
                break;
            case 12:
                final boolean res = this.fragment.fileHelper.scanAudioFile("g_ring",
                        this.fragment.selectedPath);
                if (res) {
                    DialogHelper.showToast(this.fragment.activity,
                            R.string.set_ring_success);
                } else {
                    DialogHelper.showToast(this.fragment.activity,
                            R.string.set_ring_failed);
                }
                break;
            case 13:
                // Shortcut creation has the same empty check as copy and move.
                if (StringUtils.isEmpty(this.fragment.selectedPath)) {
                    DialogHelper.showToast(this.fragment.activity,
                            R.string.alert_dialog_noSelectFile);
                } else {
                    this.fragment.fileHelper.createShortcut(this.fragment.selectedPath);
                }
                break;
            case 14:
                this.fragment.goToFavorite(this.fragment.selectedPath);
                break;
            case 16:
                // operationMode is 1 only while collectSelection and startMoveOperation run, and
                // it is reset to -1 when they return.
                GlobalState.operationMode = 1;
                this.fragment.collectSelection();
                this.fragment.startMoveOperation();
                GlobalState.operationMode = -1;
                break;
            default:
                break;
        }
    }

}
