/*
 * Dialog OK handler that renames the item at the fragment's selectedPosition. It strips tabs and
 * line breaks, trims the name, and rejects empty, invalid or isDotDir names with a toast. A name
 * equal to the current display name only resets selectedPath. Otherwise it renames selectedPath,
 * updates the FileItem and the list, rescans media, reloads or redraws the list, and broadcasts a
 * CHANGE intent with the old and new paths.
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

class RenameClickListener2 implements DialogInterface.OnClickListener {
    final FileListFragment adapter;

    RenameClickListener2(FileListFragment fragment) {
        this.adapter = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileItem item = this.adapter.fileListAdapter.getFileItem(this.adapter.selectedPosition);
        String currentDir = this.adapter.fileOperator.getCurrentDir();
        String newName = this.adapter.renameEdit.getText().toString();
        // Control whitespace is removed before trimming, so " a\tb " becomes "ab".
        newName = newName.replaceAll("\\r|\\n|\\t", "");
        newName = newName.trim();
        if (StringUtils.isEmpty(newName)) {
            DialogHelper.showToast(this.adapter.activity, R.string.dialog_filename_null);
        } else if (!StringUtils.isValidFileName(newName)) {
            DialogHelper.showToast(this.adapter.activity,
                    this.adapter.getString(R.string.create_rename_file_prompt)
                            + "\\ / : * ? \" < > |");
        } else if (this.adapter.fileOperator.isDotDir(newName)) {
            DialogHelper.showToast(this.adapter.activity,
                    this.adapter.getString(R.string.create_filaname_first_last_dot));
        } else {
            // A matching name renames nothing and only sets selectedPath to the item's current
            // full path.
            String displayName = FileOperator.getDisplayName(item.getPath(), false);
            if (newName.equals(displayName)) {
                this.adapter.selectedPath = currentDir + File.separator + item.getName();
            } else {
                String ext = FileTypes.getExtension(item.getName());
                // Type 1 items that have an extension get it added back, so renaming photo.jpg to
                // "trip" yields trip.jpg.
                if (item.getType() == 1 && StringUtils.isNotBlank(ext)) {
                    newName = newName + "." + ext;
                }

                if (this.adapter.fileOperator.renameFile(this.adapter.selectedPath, newName)) {
                    DialogHelper.showToast(this.adapter.activity, R.string.dialog_rename_success);
                    // Pending thumbnail loads for both the old and the new path are cancelled
                    // before the item points at the new path.
                    FileListAdapter.imageLoader.cancelLoad(this.adapter.selectedPath);
                    FileListAdapter.imageLoader.cancelLoad(currentDir + File.separator + newName);
                    item.setName(newName);
                    item.setPath(currentDir + File.separator + newName);
                    // The item is removed at its position and reinserted at the same index, except
                    // in batch select-all, where it is left out of the list.
                    this.adapter.fileListAdapter.items.remove(this.adapter.selectedPosition);
                    if (!this.adapter.isBatchSelectAll()) {
                        this.adapter.fileListAdapter.items.add(this.adapter.selectedPosition, item);
                    }

                    this.adapter.currentFiles = this.adapter.fileListAdapter.items;
                    this.adapter.fileOperator.scanMedia();
                    this.adapter.currentPath = currentDir + File.separator + newName;
                    // In batch select-all, the list is only redrawn; otherwise, the directory is
                    // reloaded from disk with the current filter.
                    if (this.adapter.isBatchSelectAll()) {
                        this.adapter.fileListAdapter.notifyDataSetChanged();
                    } else {
                        this.adapter.loadDirectory(currentDir, this.adapter.fileFilter);
                    }

                    Intent intent = new Intent("CHANGE");
                    // selectedPath still holds the old path here, since only the item and
                    // currentPath were updated.
                    intent.putExtra("beforepath", this.adapter.selectedPath);
                    intent.putExtra("afterpath", currentDir + File.separator + newName);
                    this.adapter.activity.sendBroadcast(intent);
                } else {
                    DialogHelper.showToast(this.adapter.activity, R.string.dialog_rename_failed);
                }
            }

        }
    }
}
