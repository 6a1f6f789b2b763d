/*
 * Applies the name typed in the rename dialog to the selected row. The input is cleaned, then
 * checked in turn for being empty, for invalid characters and for a dot name, and each failure
 * ends with a toast. An unchanged name only rebuilds selectedPath. Otherwise renameFile is called,
 * and on success the adapter entry is updated, media is rescanned, the directory is reopened and a
 * CHANGE broadcast carries the old and new paths.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.adapter.FileListAdapter;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.FileTypes;
import com.android.MKfilemanager20150120.thumbnail.StringUtils;

import java.io.File;

class RenameDialogClickListener implements DialogInterface.OnClickListener {

    final FileBrowserFragment fragment;

    RenameDialogClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    public void onClick(final DialogInterface dialog, final int which) {
        // The item is read by selectedPosition but renamed through selectedPath, so both must
        // point at the same row.
        FileItem f = FileBrowserFragment.fileAdapter.getFileItem(fragment.selectedPosition);
        String dir = fragment.fileOperator.getCurrentDir();
        // Carriage returns, newlines and tabs are removed anywhere, then the ends are trimmed. For
        // example, "  new\tname\n " becomes "newname".
        String newName = fragment.renameEdit.getText().toString().replaceAll("\\r|\\n|\\t", "").trim();
        int fileType;

        if (StringUtils.isEmpty(newName)) {
            DialogHelper.showToast(fragment.activity, R.string.dialog_filename_null);
        } else if (!StringUtils.isValidFileName(newName)) {
            DialogHelper.showToast(fragment.activity, fragment.getString(R.string.create_rename_file_prompt) + "\\ / : * ? \" < > |");
        }else if (fragment.fileOperator.isDotDir(newName)) {
            DialogHelper.showToast(fragment.activity,fragment.getString(R.string.create_filaname_first_last_dot));
        } else if (newName.equals(FileOperator.getDisplayName(f.getPath(), false))) {
            fragment.selectedPath = dir + File.separator + f.getName();
        } else {
            String extention = FileTypes.getExtension(f.getName());
            fileType = f.getType();
            // type 1 keeps its original extension
            if (fileType == 1 && StringUtils.isNotBlank(extention)) {
                // For example, if a type 1 item's name gives the extension "pdf", typing "report"
                // becomes "report.pdf".
                newName = newName + "." + extention;
            }

            if (fragment.fileOperator.renameFile(fragment.selectedPath, newName)) {
                DialogHelper.showToast(fragment.activity, R.string.dialog_rename_success);
                // Loads are cancelled for both the old and new paths, so neither has a thumbnail
                // load still pending after the rename.
                FileListAdapter.imageLoader.cancelLoad(fragment.selectedPath);
                FileListAdapter.imageLoader.cancelLoad(dir + File.separator + newName);

                f.setName(newName);
                f.setPath(dir + File.separator + newName);
                // Remove and re-add at the same index so the row keeps its position. currentFiles
                // then refers to this same list object.
                FileBrowserFragment.fileAdapter.items.remove(fragment.selectedPosition);
                FileBrowserFragment.fileAdapter.items.add(fragment.selectedPosition, f);
                FileBrowserFragment.currentFiles = FileBrowserFragment.fileAdapter.items;
                fragment.fileOperator.scanMedia();
                // pendingPath is set before openPath reopens the directory, pointing it at the
                // renamed file.
                fragment.pendingPath = dir + File.separator + newName;
                fragment.openPath(dir, fragment.fileFilter);
                Intent intent = new Intent("CHANGE");
                // selectedPath has not been updated in this branch, so beforepath is still the
                // path from before the rename.
                intent.putExtra("beforepath", fragment.selectedPath);
                intent.putExtra("afterpath", dir + File.separator + newName);
                fragment.activity.sendBroadcast(intent);
            } else {
                DialogHelper.showToast(fragment.activity, R.string.dialog_rename_failed);
            }

        }
    }
}
