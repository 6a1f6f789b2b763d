/*
 * Click listener that calls owner.confirmDelete and ignores which view was clicked.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final FavoriteFragment owner;

    RefreshClickListener2(FavoriteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.confirmDelete();
    }
}
