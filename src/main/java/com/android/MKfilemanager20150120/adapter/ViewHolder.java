/*
 * Holds one row's child views so recycled rows skip findViewById; getView fills only the fields
 * its mode's layout has, leaving the rest null.
 */
package com.android.MKfilemanager20150120.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;
    TextView name;
    CheckBox checkBox;
    TextView size;
    TextView date;
    TextView newFolderLabel;
    View sizeAndDate;
    final FileListAdapter adapter;

    ViewHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }
}
