package com.android.MKfilemanager20150120.actions;

import android.view.View;

/**
 * Every click is forwarded to owner.showFavoriteMenu, so one method handles these views.
 */
class ViewDelegateListener
        implements View.OnClickListener {
    final FavoriteFragment owner;

    ViewDelegateListener(FavoriteFragment fragment) {
        owner = fragment;
    }

    public void onClick(View v) {
        owner.showFavoriteMenu(v);
    }
}
