/*
 * On a long-press, broadcasts a FILE_BANCH intent whose BANCHOPERATOR extra is SDCARD or UDISK,
 * chosen by the current directory's prefix. It then clears GlobalState.batchMode and opens the
 * item menu for the pressed row.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class BatchLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final FileListFragment fragment;

    BatchLongClickListener2(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String currentDir = this.fragment.fileOperator.getCurrentDir();
        // Directories under neither prefix send no broadcast but still reach the menu below.
        if (currentDir.startsWith("/mnt/sdcard")) {
            Intent intentSDCard = new Intent("FILE_BANCH");
            intentSDCard.putExtra("BANCHOPERATOR", "SDCARD");
            this.fragment.activity.sendBroadcast(intentSDCard);
        } else if (currentDir.startsWith("/udisk")) {
            Intent intentUsb = new Intent("FILE_BANCH");
            intentUsb.putExtra("BANCHOPERATOR", "UDISK");
            this.fragment.activity.sendBroadcast(intentUsb);
        }
        GlobalState.batchMode = false;
        FileListFragment.showItemMenu(this.fragment, view, position);
        // Returning true consumes the long-press, so Android does not also deliver a normal click
        // for it.
        return true;
    }
}
