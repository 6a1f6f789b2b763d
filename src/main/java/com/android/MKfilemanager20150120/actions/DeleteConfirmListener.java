/*
 * Starts a confirmed delete by refreshing the fragment's selection, resetting the shared progress
 * fields and showing a progress dialog. It then hands the work to DeleteSelectedRunnable on a new
 * thread, which shares this one failedPaths list.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;

import com.android.MKfilemanager20150120.R;

import java.util.ArrayList;
import java.util.List;

// Listen to the confirm of delete file
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FavoriteFragment fragment;

    DeleteConfirmListener(final FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Both selection calls run before selectedFiles.size() is read, so the dialog maximum
        // matches the list the worker deletes.
        this.fragment.collectSelection();
        this.fragment.updateSelectedList();
        final List<String> failedPaths = new ArrayList<String>();
        this.fragment.copyDoneCount = 0;
        this.fragment.copyIndex = 0;
        // autoScroll set to true lets both the delete loop and the progress poller run, and each
        // stops once it turns false.
        this.fragment.autoScroll = true;
        this.fragment.dialogUtil.showProgressDialog(this.fragment.activity,
                this.fragment.getContext()
                        .getString(R.string.dialog_delete_doing),
                this.fragment.selectedFiles.size());

        new Thread(new DeleteSelectedRunnable(this, failedPaths)).start();
    }

}
