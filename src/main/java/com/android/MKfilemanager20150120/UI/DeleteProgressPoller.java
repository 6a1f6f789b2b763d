package com.android.MKfilemanager20150120.UI;

import com.android.MKfilemanager20150120.R;

/**
 * Every 300 ms, copies pendingIndex into copyProgress and sends a count message until taskRunning
 * becomes false.
 */
class DeleteProgressPoller implements Runnable {
    final FileDeleteTask owner;
    private final int total;

    DeleteProgressPoller(FileDeleteTask fileDeleteTask, int total) {
        this.owner = fileDeleteTask;
        this.total = total;
    }

    @Override
    public void run() {
        while (FileClassActivity.taskRunning) {
            try {
                // Once the index reaches total, taskRunning is cleared, but this pass still sends
                // one update, so the final count is shown.
                if (this.owner.owner.activity.pendingIndex >= this.total) {
                    FileClassActivity.taskRunning = false;
                }
                this.owner.owner.activity.copyProgress = this.owner.owner.activity.pendingIndex;
                this.owner.owner.activity.handler.sendMessage(this.owner.owner.activity.handler.obtainMessage(R.string.dialog_count_doing_, Integer.valueOf(this.owner.owner.activity.copyProgress)));
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
