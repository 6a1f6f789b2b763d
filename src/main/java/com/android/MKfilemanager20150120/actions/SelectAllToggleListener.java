/*
 * Toggles select-all on the owner's list. The shared selectChecked flag decides whether all items
 * are checked or unchecked, and the header checkbox and count text follow that choice.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

class SelectAllToggleListener
        implements View.OnClickListener {
    final FavoriteFragment owner;

    SelectAllToggleListener(FavoriteFragment fragment) {
        owner = fragment;
    }

    public void onClick(View v) {
        // Does nothing while the no-record text is visible.
        if (owner.noRecordText.getVisibility() != View.VISIBLE) {
            if (!FavoriteFragment.selectChecked) {
                // setAllChecked returns how many items it checked; with 5 items the count text
                // becomes "5 " with a trailing space.
                int count = owner.setAllChecked(true);
                FavoriteFragment.selectCheckBox.setChecked(true);
                FavoriteFragment.selectChecked = true;
                FavoriteFragment.selectNumText.setText(new StringBuilder().append(count).append(" ").toString());
            } else if (FavoriteFragment.selectChecked) {
                // The selection is gathered into GlobalState before the checks are cleared.
                owner.collectSelection();
                owner.setAllChecked(false);
                FavoriteFragment.selectCheckBox.setChecked(false);
                FavoriteFragment.selectChecked = false;
                FavoriteFragment.selectNumText.setText(" ");
            }

        }

    }
}
