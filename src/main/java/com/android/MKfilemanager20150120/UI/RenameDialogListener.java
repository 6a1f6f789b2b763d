/*
 * Handles the confirm button of FileClassActivity's rename dialog: it reads and checks the new
 * name, renames the file on disk, then updates the list item in place. It works on the activity's
 * currentPosition, currentPath and renameInput, which must be set before the dialog is shown, and
 * on the static FileClassActivity.adapter.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.adapter.FileListAdapter;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.FileTypes;
import com.android.MKfilemanager20150120.thumbnail.StringUtils;

import java.io.File;

class RenameDialogListener implements DialogInterface.OnClickListener
{
    /**
	 * 点击确认按钮的监听器
	 */
    @Override
	public void onClick(DialogInterface alertDialog,int which) 
	{
    	// The item comes from the adapter position while the disk path comes from currentPath;
    	// both must refer to the same file.
    	FileItem item = FileClassActivity.adapter.getFileItem(activity.currentPosition); //选中重命名的item
    	File oldFile = new File(activity.currentPath);
    	// Line breaks and tabs anywhere in the input are removed, then outer spaces trimmed; e.g.
    	// "a\nb " becomes "ab".
    	String newName = activity.renameInput.getText().toString().replaceAll("\\r|\\n|\\t", "").trim(); //输入的新名称
    	if (StringUtils.isEmpty(newName)) { //新名字为空时
            DialogHelper.showToast(activity.context, R.string.dialog_filename_null);
        } else if (!StringUtils.isValidFileName(newName)) { //新名字无效时
            DialogHelper.showToast(activity.context, activity.getString(R.string.create_rename_file_prompt) + "\\ / : * ? \" < > |");
        } else if (newName.equals(FileOperator.getDisplayName(item.getPath(), false))) { //新名字与原名字相同时
            activity.currentPath = oldFile.getParent() + File.separator + item.getName(); // 新旧路径不变
        } else { //一切正常，执行重命名
        	String currentExtension = FileTypes.getExtension(item.getName());
            // Only type 1 items with a non-blank extension get it appended, so the user types just
            // the base name; e.g. renaming report.txt with input summary gives summary.txt.
            if(item.getType() == 1 && StringUtils.isNotBlank(currentExtension)){//文件重命名时，判断旧名字是否包含后缀名
            	newName += "." + currentExtension;
            }
            // renameFile gets the old full path and the bare new name, extension included.
            if (activity.fileOperator.renameFile(activity.currentPath, newName)) { //通过文件操作，将原文件重命名
                DialogHelper.showToast(activity.context, R.string.dialog_rename_success);
                //refresh the cached thumbnails of the old and the new path
                FileListAdapter.imageLoader.cancelLoad(activity.currentPath);
                FileListAdapter.imageLoader.cancelLoad(oldFile.getParent() + File.separator + newName);
                //rename the item
                item.setName(newName);
                item.setPath(oldFile.getParent() + File.separator + newName);
                // Removing and re-adding at the same index keeps the list's order and size.
                FileClassActivity.adapter.items.remove(activity.currentPosition);
                FileClassActivity.adapter.items.add(activity.currentPosition, item);
                // The current directory is set first, so scanMedia runs with the renamed file's
                // folder as current directory.
                activity.fileOperator.setCurrentDir(oldFile.getParent());
                activity.fileOperator.scanMedia();
                // Called last, after the item and list have changed, so the view redraws with the
                // new name.
                FileClassActivity.adapter.notifyDataSetChanged();
            } else {
                DialogHelper.showToast(activity.context, R.string.dialog_rename_failed);
            }
        }
    	
    }
    
    /**
	 * 重命名对话框的监听器
	 */
	RenameDialogListener(FileClassActivity activity)
    {
        this.activity = activity;
    }

	/**
	 * The activity that owns the dialog; it supplies the inputs, the context and the file
	 * operator.
	 */
	private final FileClassActivity activity;
}
