/*
 * Keeps a file item's hidden flag, the checkbox drawable and the adapter's selection count in step
 * whenever a row checkbox is toggled; bindCheckBox makes one per bind, tied to that row's current
 * item.
 */
package com.android.MKfilemanager20150120.adapter;

import android.widget.CompoundButton;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileItem;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FileListAdapter adapter;
    private final FileItem item;

    ItemCheckListener(FileListAdapter adapter, FileItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.item.setHidden(isChecked);
        // The drawable is swapped by hand to match the one getView set.
        if (isChecked)
            buttonView.setButtonDrawable(R.drawable.common_checkbox_on_background);
        else
            buttonView.setButtonDrawable(R.drawable.common_checkbox_off_background_focus);
        // Runs after setHidden, so the recount sees this change.
        this.adapter.refreshSelection();
    }
}
