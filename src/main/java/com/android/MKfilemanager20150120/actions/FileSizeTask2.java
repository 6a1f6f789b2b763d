/*
 * Computes a file's size on the calling thread after starting FileSizeProgressTask2 on a new
 * thread. Both share one sizes array, with sizes[1] set to -1.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;

class FileSizeTask2 implements Runnable {

    final FileBrowserFragment fragment;
    private final File file;
    FileSizeTask2(FileBrowserFragment fragment, File file) {
        this.fragment = fragment;

        this.file = file;
    }

    public void run() {
        long[] sizes = new long[2];
        sizes[1] = -1;
        // The flag is set before the thread starts; otherwise its loop could see false and exit at
        // once.
        GlobalState.operationRunning = true;
        new Thread(new FileSizeProgressTask2(this, sizes)).start();
        FileOperator.calculateSize(file, sizes);
    }

}
