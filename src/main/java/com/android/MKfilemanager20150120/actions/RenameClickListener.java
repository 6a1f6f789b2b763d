/*
 * Applies the rename dialog. It cleans and validates the typed name, and on a real change renames
 * the selected file, updates the adapter item in place and rescans media. A validation failure
 * only shows a toast and leaves the file and list untouched.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.adapter.FileListAdapter;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.FileTypes;
import com.android.MKfilemanager20150120.thumbnail.StringUtils;

import java.io.File;

class RenameClickListener implements DialogInterface.OnClickListener {
	final FavoriteFragment owner;

	RenameClickListener(FavoriteFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FileItem item = owner.fileAdapter.getFileItem(owner.selectedPosition);
		File currentFile = new File(owner.selectedPath);
		// Line breaks and tabs are removed anywhere in the name, then leading and trailing spaces
		// are trimmed.
		String toName = owner.renameEdit.getText().toString().replaceAll("\\r|\\n|\\t", "").trim();
		String ext = null;
    	
		if(StringUtils.isEmpty(toName)){
			DialogHelper.showToast(owner.activity, R.string.dialog_filename_null);
		}
		else if(!StringUtils.isValidFileName(toName)){
			DialogHelper.showToast(owner.activity, owner.getString(R.string.create_rename_file_prompt) + "\\ / : * ? " + "\" < > |");
		}else if(toName.equals(FileOperator.getDisplayName(item.getPath(), false))){
			String path = currentFile.getParent() + File.separator + item.getName();
			owner.selectedPath = path;
		}else{
			ext = FileTypes.getExtension(item.getName());
			// Files keep their extension when renamed.
			if(item.getType() == 1 && StringUtils.isNotBlank(ext)){
				toName = toName + "." + ext;
			}			
			if(owner.fileHelper.renameFile(owner.selectedPath, toName)){
				DialogHelper.showToast(owner.activity, R.string.dialog_rename_success);
				// Pending image loads for both the old and the new path are cancelled before the
				// item is changed.
				FileListAdapter.imageLoader.cancelLoad(owner.selectedPath);
				FileListAdapter.imageLoader.cancelLoad(currentFile.getParent() + File.separator + toName);
				
				item.setName(toName);
				item.setPath(currentFile.getParent() + File.separator + toName);
				
				// The item is removed and reinserted at the same index, so its position in the
				// list does not change.
				owner.fileAdapter.items.remove(owner.selectedPosition);
				owner.fileAdapter.items.add(owner.selectedPosition, item);
				owner.fileHelper.setCurrentDir(currentFile.getParent());
				owner.fileHelper.scanMedia();
				
				if(owner.isInitialized()){
					owner.fileAdapter.notifyDataSetChanged();
				}
			}else{
				DialogHelper.showToast(owner.activity, R.string.dialog_rename_failed);
			}
		}
	}
}
