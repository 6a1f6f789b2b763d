/*
 * Handles a choice from the favorites popup menu, matched by its title. The favorite-cancel item
 * removes each selected path from favorites and reloads the list. The add-to-secret item runs a
 * move with operation mode 1, and any other item opens the encrypt dialog. A selection is required
 * when checkboxes are on, and true is returned only when an item was handled.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.MenuItem;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;

class PopupMenuItemListener implements android.widget.PopupMenu.OnMenuItemClickListener {

    final FavoriteFragment owner;
    PopupMenuItemListener(FavoriteFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean bReturn = false;

        // With checkboxes off this passes without looking at selectedPath. With them on, at least
        // one item must be checked.
        if (!owner.fileAdapter.isCheckable() || owner.countChecked() > 0) {
            owner.collectSelection();
            // Items are told apart by their displayed text compared against string resources, so
            // these titles must differ from each other.
            if (item.getTitle()
                    .equals(owner.activity.getResources().getString(R.string.item_favorite_cancel))) {

                // The size is read once before the loop. After every path has been removed, the
                // list is rebuilt from favorites, the adapter notified and the view refreshed.
                int fileNumber = GlobalState.selectedPaths.size();
                for (int i = 0; i < fileNumber; i++) {
                    FileOperator.removeFavoriteNotify((String) GlobalState.selectedPaths.get(i), owner.activity);
                }
                owner.loadFavorites();
                owner.fileAdapter.notifyDataSetChanged();
                owner.refreshList();
            } else if (item.getTitle()
                    .equals(owner.activity.getResources().getString(R.string.item_add_to_secret))) {

                // operationMode is 1 only while startMoveOperation runs, then goes back to -1.
                GlobalState.operationMode = 1;
                // collectSelection runs a second time here, after operationMode has been set to 1.
                owner.collectSelection();
                owner.startMoveOperation();
                GlobalState.operationMode = -1;
            } else  {
                // Any other title opens the encrypt dialog, for an archive beside the first item.
                owner.fileHelper.setCurrentDir(new File(GlobalState.selectedPaths.get(0)).getParent());
                owner.showEncryptDialog();
            }
            bReturn = true;
        } else {
            DialogHelper.showToast(owner.activity, R.string.alert_dialog_noSelectFile);
        }
        return bReturn;
    }
}
