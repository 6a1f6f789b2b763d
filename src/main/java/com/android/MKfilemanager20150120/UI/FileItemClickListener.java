/*
 * Routes a tap on a list row either to the row's checkbox or, by what the path is on disk, to the
 * activity.
 */
package com.android.MKfilemanager20150120.UI;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.android.MKfilemanager20150120.R;

import java.io.File;
import java.util.List;

/**
 * In check mode, a tap toggles the row's checkbox. Otherwise, an existing file goes to
 * handleFile and an existing directory goes to returnResult.
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FileClassActivity activity;

    FileItemClickListener(FileClassActivity fileActivity) {
        this.activity = fileActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        List items = FileClassActivity.adapter.getItems();
        // A null or empty item list ignores the tap.
        if (items != null && !items.isEmpty()) {
            String path = FileClassActivity.adapter.getFileItem(position).getPath();
            if (FileClassActivity.adapter.isCheckable()) {
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.file_checkbox);
                checkBox.setChecked(!checkBox.isChecked());
                return;
            }
            File file = new File(path);
            // A path that no longer exists on disk does nothing.
            if (file.exists() && !FileClassActivity.adapter.isCheckable()) {
                if (file.isFile()) {
                    this.activity.handleFile(path);
                } else {
                    this.activity.returnResult(path);
                }
            }
        }
    }
}
