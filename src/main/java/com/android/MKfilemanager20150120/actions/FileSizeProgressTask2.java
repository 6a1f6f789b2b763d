/*
 * Runs beside FileSizeTask2. Every 300 ms while GlobalState.operationRunning is true, it posts the
 * shared sizes array to the fragment's handler under dialog_filesize_doing. Once sizes[1] is no
 * longer -1, it clears the flag, sends one last message and stops. An interrupt also sends a final
 * message.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class FileSizeProgressTask2 implements Runnable {

    final FileSizeTask2 task;
    private final long[] sizes;

    FileSizeProgressTask2(FileSizeTask2 task, long[] sizes) {
        this.task = task;

        this.sizes = sizes;
    }

    public void run() {
        // 为了文件在线程中计算时显示动画，需要一个线程
        try {
            while (GlobalState.operationRunning) {
                if (sizes[1] != -1) {
                    GlobalState.operationRunning = false;
                }
                task.fragment.handler.sendMessage(task.fragment.handler.obtainMessage(R.string.dialog_filesize_doing, sizes));
                Thread.sleep(300);
            }

        } catch (InterruptedException e) {
            task.fragment.handler.sendMessage(task.fragment.handler.obtainMessage(R.string.dialog_filesize_doing, sizes));
        }
    }
}
