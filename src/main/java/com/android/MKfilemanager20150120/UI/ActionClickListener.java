/*
 * Forwards every click on the view it is attached to to the activity's confirmDelete, so that
 * button opens the delete confirmation.
 */
package com.android.MKfilemanager20150120.UI;

import android.view.View;

class ActionClickListener implements View.OnClickListener{
    final FileClassActivity activity;
    ActionClickListener(FileClassActivity fa){
        activity=fa;
    }
    @Override
    public void onClick(View v) {
        activity.confirmDelete();
    }
}
