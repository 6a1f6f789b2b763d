/*
 * On a long press, records the item's path as selectedPath and broadcasts a FILE_BANCH intent
 * naming SDCARD or UDISK according to the path prefix. It then clears GlobalState.batchMode and
 * shows the item menu. A path under neither prefix sends no broadcast.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FavoriteFragment fragment;

    ItemLongClickListener(final FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(final AdapterView parent, final View view, final int position,
            final long id) {
        this.fragment.selectedPath = this.fragment.fileAdapter.getFileItem(
                position).getPath();
        final Intent intent;
        if (this.fragment.selectedPath.startsWith("/mnt/sdcard")) {
            intent = new Intent("FILE_BANCH");
            intent.putExtra("BANCHOPERATOR", "SDCARD");
            this.fragment.activity.sendBroadcast(intent);
        } else if (this.fragment.selectedPath.startsWith("/udisk")) {
            intent = new Intent("FILE_BANCH");
            intent.putExtra("BANCHOPERATOR", "UDISK");
            this.fragment.activity.sendBroadcast(intent);
        }
        GlobalState.batchMode = false;
        this.fragment.showItemMenu(view, position);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
