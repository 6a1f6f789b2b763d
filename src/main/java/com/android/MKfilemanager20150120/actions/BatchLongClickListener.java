/*
 * Handles a long press on a list row by broadcasting a FILE_BANCH intent that names the storage
 * the current directory is on. It then clears the global batch flag and opens the item menu for
 * that row. Only directories starting with /mnt/sdcard or /udisk send the broadcast; any other
 * path sends nothing.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class BatchLongClickListener implements AdapterView.OnItemLongClickListener {

    final FileBrowserFragment fragment;

    BatchLongClickListener(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    public boolean onItemLongClick(final AdapterView<?> l, final View v,
                                   final int position, final long id) {
        String dir = fragment.fileOperator.getCurrentDir();
        if (dir.startsWith("/mnt/sdcard")) {
            Intent intent = new Intent("FILE_BANCH");
            intent.putExtra("BANCHOPERATOR", "SDCARD");
            fragment.activity.sendBroadcast(intent);
        } else if (dir.startsWith("/udisk")) {
            Intent intent = new Intent("FILE_BANCH");
            intent.putExtra("BANCHOPERATOR", "UDISK");
            fragment.activity.sendBroadcast(intent);
        }

        GlobalState.batchMode = false;
        fragment.showItemMenu(v, position);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;

    }
}
