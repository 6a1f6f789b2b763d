/*
 * Handles popup menu choices on the file list. In checkable mode with nothing checked, it shows a
 * toast and returns false so the click is not consumed. Otherwise it prepares the selection and
 * picks an action by comparing the item title with string resources.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	final FileBrowserFragment owner;
	
	PopupMenuItemClickListener(FileBrowserFragment fragmentactivity){
    	this.owner = fragmentactivity;
    }
				
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean result = true;
		if ( FileBrowserFragment.fileAdapter.isCheckable() && owner.countChecked() <= 0)
		{
			DialogHelper.showToast(owner.activity, R.string.alert_dialog_noSelectFile);
			result = false;			
		}
		else{	
			owner.prepareSelection();
			
			// Matching is by title text, so an item whose title matches neither resource does
			// nothing beyond prepareSelection and still returns true.
			if ( item.getTitle().equals(owner.activity.getResources().getString(R.string.encrypt_compress_title)) )
			{//compress
				owner.showEncryptDialog();
			}
			else if( item.getTitle().equals(owner.activity.getResources().getString(R.string.item_cancel_from_secret)) )
			{//cancel from secret
				// operationMode is 1 only while pasteFiles(true) runs, and is reset straight after.
				GlobalState.operationMode = 1;
				owner.pasteFiles(true); 
				
				//-reset action
				GlobalState.operationMode = -1;			
			}
				
		}	
		return result;
	}
	

}
