/*
 * Opens the favorite fragment's sort dialog on any click of the view this listener is attached to,
 * and changes no other state.
 */
package com.android.MKfilemanager20150120.actions;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final FavoriteFragment fragment;

    ActionClickListener(final FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.showSortDialog();
    }
}
