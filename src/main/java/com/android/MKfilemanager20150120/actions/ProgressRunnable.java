/*
 * Progress thread started by ScanRunnable: while GlobalState.isScanning stays true, it posts a
 * progress message to the fragment's handler every 300 ms so tile counts refresh during the scan.
 * An interrupt ends the loop after one last post.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class ProgressRunnable implements Runnable {
    final ScanRunnable scanner;

    ProgressRunnable(ScanRunnable scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        try {
            while (GlobalState.isScanning) {
                this.scanner.fragment.handler.sendMessage(this.scanner.fragment.handler.obtainMessage(R.string.dialog_filesize_doing));
                Thread.sleep(300L);
            }
        } catch (InterruptedException e) {
            this.scanner.fragment.handler.sendMessage(this.scanner.fragment.handler.obtainMessage(R.string.dialog_filesize_doing));
        }
    }
}
