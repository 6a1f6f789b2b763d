/*
 * Acts as both the query listener and the close listener of one SearchView, and passes each event
 * on to the category activity it holds. Only a submit filters the list.
 */
package com.android.MKfilemanager20150120.UI;

import android.widget.SearchView;

/**
 * The category screen's search field in the action bar: a submitted text narrows the list by
 * name; closing the field brings the whole category back.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    final FileClassActivity activity;
    final SearchView searchView;

    SearchQueryListener(FileClassActivity fa, SearchView sv) {
        activity = fa;
        searchView = sv;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.searchFiles(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves each keystroke to the SearchView's own handling, so the list
        // changes only when the query is submitted.
        return false;
    }

    @Override
    public boolean onClose() {
        activity.closeSearchBox(searchView);
        // Closing passes an empty sort key; the screen test then sees every row again, in the
        // order last picked.
        activity.applySort("");
        // Returning false lets the SearchView clear and collapse itself after the list has been
        // restored.
        return false;
    }
}
