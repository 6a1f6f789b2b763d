package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

class SortDialogClickListener implements DialogInterface.OnClickListener {

	final FileBrowserFragment owner;
	
	SortDialogClickListener(FileBrowserFragment fragmentactivity){
    	this.owner = fragmentactivity;
    }
			
	@Override
	public void onClick(DialogInterface dialog, int which) {			    	
		// which is the row index. Rows 0 to 6 must match the dialog's item order. Any other index
		// does nothing and leaves the dialog open. The stored tempText always equals the key
		// passed to saveSortOption.
		switch (which) {
			case 0:
				owner.tempText = "sort_by_name_1";
				owner.saveSortOption("sort_by_name_1");
				owner.sortDialog.dismiss();
				break;
			case 1:
				owner.tempText = "sort_by_name_2";    	    	
				owner.saveSortOption("sort_by_name_2");
				owner.sortDialog.dismiss();
				break;
			case 2:
				owner.tempText = "sort_by_type";
				owner.saveSortOption("sort_by_type");
				owner.sortDialog.dismiss();
				break;
			case 3:    	    				    	
				owner.tempText = "sort_by_date_1";   			    	
				owner.saveSortOption("sort_by_date_1");
				owner.sortDialog.dismiss();
				break;
			case 4:
				owner.tempText = "sort_by_date_2";
				owner.saveSortOption("sort_by_date_2");
				owner.sortDialog.dismiss();
				break;
			case 5:
				owner.tempText = "sort_by_size_1";
				owner.saveSortOption("sort_by_size_1");
				owner.sortDialog.dismiss();
				break;
			case 6:
				owner.tempText = "sort_by_size_2";
				owner.saveSortOption("sort_by_size_2");
				owner.sortDialog.dismiss();
				break;
		}
	}
}
