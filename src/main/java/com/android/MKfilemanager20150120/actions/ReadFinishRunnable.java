/*
 * Reloads the file list for owner.selectedPath, sets resetScroll, and then posts the read-ending
 * message to the owner's handler.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;

class ReadFinishRunnable implements Runnable {
    final FavoriteFragment owner;

    ReadFinishRunnable(FavoriteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.loadFileList(owner.selectedPath);
        owner.resetScroll = true;
        owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_read_ending));
    }
}
