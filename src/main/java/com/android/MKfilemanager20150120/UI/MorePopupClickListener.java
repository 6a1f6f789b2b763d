/*
 * Forwards each click, with the clicked view, to the activity's dealMoreByPopupMenu; the listener
 * keeps no state of its own.
 */
package com.android.MKfilemanager20150120.UI;

import android.view.View;

class MorePopupClickListener implements View.OnClickListener{
    final FileClassActivity activity;
    MorePopupClickListener(FileClassActivity f){
        activity=f;
    }
    @Override
    public void onClick(View v) {

        activity.dealMoreByPopupMenu(v);
    }
}
