/*
 * Toggles select-all for the list adapter, using the static batchActive as the current state. When
 * it is off, every item gets setHidden(true), the select-all box is checked and the counter shows
 * the item count, for example 12 items show "12 ". When it is on, the marks are cleared only if
 * the current selection is non-empty.
 */
package com.android.MKfilemanager20150120.UI;

import android.view.View;

import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.util.List;

class SelectAllClickListener implements View.OnClickListener{
    final FileClassActivity activity;
    SelectAllClickListener(FileClassActivity fa){
        activity=fa;
    }
    @Override
    public void onClick(View v) {

        if(!FileClassActivity.batchActive){
            List<FileItem> tempList=FileClassActivity.adapter.items;
            FileItem tempItem;
            for (int i = 0, l = tempList.size(); i < l; i++) {
                tempItem=tempList.get(i);
                tempItem.setHidden(true);
            }
            FileClassActivity.adapter.notifyDataSetChanged();
            FileClassActivity.selectAllBox.setChecked(true);
            FileClassActivity.batchActive=true;
            FileClassActivity.selectNumView.setText(tempList.size()+" ");
        }else{
            activity.prepareSelection();
            // With an empty selection, batchActive stays true and the items keep their marks; only
            // the counter text is blanked.
            if(GlobalState.selectedPaths.size()!=0){
                List<FileItem> tempList=FileClassActivity.adapter.items;
                for (FileItem f : tempList) {
                    f.setHidden(false);
                }
                FileClassActivity.adapter.notifyDataSetChanged();
                FileClassActivity.selectAllBox.setChecked(false);
                FileClassActivity.batchActive=false;
            }

            FileClassActivity.selectNumView.setText(" ");
        }



    }
}
