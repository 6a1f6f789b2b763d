/*
 * Picks the item layout for the grid modes and reuses all of the list adapter's binding: the sort
 * grid gets its own tile layout, and every other mode, MODE_GRID included, gets the plain grid
 * tile.
 */
package com.android.MKfilemanager20150120.adapter;

import android.content.Context;

import com.android.MKfilemanager20150120.R;

public class FileGridAdapter extends FileListAdapter {
    public FileGridAdapter(Context context, int viewMode) {
        super(context, viewMode);
    }

    @Override
    public int getItemLayout() {

        int res;

        if(viewMode == MODE_SORT_GRID)
            res = R.layout.grid_sort_main_item;

        else if(viewMode == MODE_GRID)
            res = R.layout.grid_file_item;
        else
            res = R.layout.grid_file_item;

        return res;
    }
}
