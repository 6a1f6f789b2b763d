/*
 * Handles popup menu picks in list mode. It either adds every selected path to favorites, or opens
 * the encrypt dialog, or else calls copyOrMove(true) with GlobalState.operationMode set to 1.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
final FileListFragment owner;

MenuItemClickListener(FileListFragment owner) {
this.owner = owner;
}

@Override
public boolean onMenuItemClick(MenuItem item) {
	// With a checkable list and nothing selected, it shows a toast and returns false, leaving the
	// click unhandled.
	if(owner.fileListAdapter.isCheckable() && owner.countSelected() <= 0){
		DialogHelper.showToast(owner.activity, R.string.alert_dialog_noSelectFile);
		return false;
	}
	
	// clear clipboard before the command runs
	owner.clearClipboard();
	// Items are told apart by comparing the title with resource strings, so changing a title
	// string changes which branch runs.
	if(item.getTitle().equals(owner.activity.getResources().getString(R.string.menu_batch_add_fav_file))){
		// add favorite file
		int len = GlobalState.selectedPaths.size();
		for (int i = 0; i < len; i++) {
			FileOperator.addFavorite((String) GlobalState.selectedPaths.get(i),
					owner.activity);
		}
		owner.fileListAdapter.notifyDataSetChanged();
		owner.exitBatchMode();
		Toast.makeText(owner.activity, R.string.dialog_addfav_success, Toast.LENGTH_SHORT).show();
	} else if (item.getTitle().equals(
			owner.activity.getResources()
					.getString(R.string.encrypt_compress_title))) {
		owner.showEncryptDialog();
	} else {
		// Mode 1 holds only during copyOrMove(true) and is put back to -1 right after.
		GlobalState.operationMode = 1;
		owner.clearClipboard();
		owner.copyOrMove(true);
		GlobalState.operationMode = -1;
	}
	return true;
}
}
