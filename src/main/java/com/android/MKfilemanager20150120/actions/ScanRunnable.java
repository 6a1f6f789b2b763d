/*
 * Body of the scan thread. It starts a ProgressRunnable, lists /mnt through the filter, and walks
 * /mnt/sdcard unfiltered and /mnt/sdcard2 filtered when each is readable. It ends by posting the
 * scan-end message, whose handling clears isScanning and so also stops the progress loop.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;

import java.io.File;

class ScanRunnable implements Runnable {
    final FileSortFragment fragment;

    ScanRunnable(FileSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Background priority, so the walk does not compete with the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        File mntDir = new File("/mnt");
        File[] files = null;
        new Thread(new ProgressRunnable(this)).start();
        files = mntDir.listFiles(this.fragment.fileFilter);
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                // Paths are matched exactly, so any other mount under /mnt is skipped.
                if (files[i].getPath().equals("/mnt/sdcard") && files[i].canRead()) {
                    fragment.collectFiles(files[i]);
                } else if (files[i].getPath().equals("/mnt/sdcard2") && files[i].canRead()) {
                    fragment.collectFilteredFiles(files[i]);
                }
            }
        }

        fragment.handler.sendMessage(fragment.handler.obtainMessage(R.string.file_scan_ending));
    }
}
