/*
 * A long press broadcasts FILE_BANCH with BANCHOPERATOR set to SORT, then opens the file menu for
 * that row. Returning true consumes the long press.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FileClassActivity activity;

    FileItemLongClickListener(FileClassActivity fileActivity) {
        this.activity = fileActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent("FILE_BANCH");
        intent.putExtra("BANCHOPERATOR", "SORT");
        this.activity.context.sendBroadcast(intent);
        this.activity.showFileMenu(view, position);
        return true;
    }
}
