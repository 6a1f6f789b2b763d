package com.android.MKfilemanager20150120.actions;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.util.DialogHelper;
import com.android.MKfilemanager20150120.util.MyFragmentActivity;

class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	final FileBrowserFragment owner;
	
	PopupMenuItemClickListener(FileBrowserFragment fragmentactivity){
    	this.owner = fragmentactivity;
    }
				
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean result = true;
		// In select mode with nothing selected, a toast is shown and false is returned, so the
		// click counts as unhandled.
		if ( FileBrowserFragment.selectionHelper.isSelectMode() && owner.getSelectedCount() <= 0)
		{
			DialogHelper.showToast(owner.context, R.string.alert_dialog_noSelectFile);
			result = false;			
		}
		else{	
			owner.prepareAction();
			
			// Items are matched by their localized title text. Changing either string resource
			// changes which branch runs.
			if ( item.getTitle().equals(owner.context.getResources().getString(R.string.encrypt_compress_title)) )
			{//compress
				owner.showEncryptCompressDialog();
			}
			else if( item.getTitle().equals(owner.context.getResources().getString(R.string.item_cancel_from_secret)) )
			{//cancel from secret
				// currentAction is 1 only while moveFiles(true) runs, and is reset straight after.
				MyFragmentActivity.currentAction = 1;
				owner.moveFiles(true); 
				
				//-reset action
				MyFragmentActivity.currentAction = -1;			
			}
				
		}	
		return result;
	}
	

}
