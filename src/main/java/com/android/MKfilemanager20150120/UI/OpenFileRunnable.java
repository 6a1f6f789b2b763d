/*
 * Background storage check for a file that is about to be opened. getStorageStatus is queried for
 * filePath: status 0 posts the cannot-open message to activity.handler, status 1 posts the
 * destroyed-file message. Any other status posts nothing.
 */
package com.android.MKfilemanager20150120.UI;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.StorageUtils;

class OpenFileRunnable implements Runnable {
    final FileClassActivity activity;

    private final String filePath;

    OpenFileRunnable(FileClassActivity fa,String fp) {
        activity = fa;
        filePath = fp;
    }

    @Override
    public void run() {
        int storageStatus = StorageUtils.getStorageStatus(activity.context, filePath);
        if (storageStatus == 0) {
            activity.handler.sendMessage(activity.handler.obtainMessage(R.string.toast_cannot_open_file));
        } else if (storageStatus == 1) {
            activity.handler.sendMessage(activity.handler.obtainMessage(R.string.toast_file_destroy_error));
        }
    }
}
