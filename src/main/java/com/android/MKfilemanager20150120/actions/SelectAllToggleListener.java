package com.android.MKfilemanager20150120.actions;

import android.view.View;

class SelectAllToggleListener
        implements View.OnClickListener {
    final FavoriteFragment owner;

    SelectAllToggleListener(FavoriteFragment fragment) {
        owner = fragment;
    }

    public void onClick(View v) {
        // Does nothing while batchLayout is visible.
        if (owner.batchLayout.getVisibility() != View.VISIBLE) {
            if (!FavoriteFragment.allChecked) {
                // The count is shown with a trailing space, e.g. "5 ".
                int count = owner.setAllChecked(true);
                FavoriteFragment.selectCheckBox.setChecked(true);
                FavoriteFragment.allChecked = true;
                FavoriteFragment.selectNumText.setText(new StringBuilder().append(count).append(" ").toString());
            } else if (FavoriteFragment.allChecked) {
                // Selection is collected before unchecking, while the checked state still exists.
                owner.collectSelection();
                owner.setAllChecked(false);
                FavoriteFragment.selectCheckBox.setChecked(false);
                FavoriteFragment.allChecked = false;
                FavoriteFragment.selectNumText.setText(" ");
            }

        }

    }
}
