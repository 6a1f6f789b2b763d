/*
 * Polls the delete loop's position every 300 ms while autoScroll is true and posts it to the
 * fragment's handler as dialog_count_doing_ messages. Once copyDoneCount reaches count, it clears
 * autoScroll, posts that final position and exits after one more sleep. With count 0 it posts once
 * and stops.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;

class DeleteProgressRunnable implements Runnable {
    final DeleteSelectedRunnable runnable;
    private final int count;

    DeleteProgressRunnable(final DeleteSelectedRunnable runnable, final int count) {
        this.runnable = runnable;
        this.count = count;
    }

    @Override
    public void run() {
        try {
            while (this.runnable.listener.fragment.autoScroll) {
                if (this.runnable.listener.fragment.copyDoneCount >= this.count) {
                    this.runnable.listener.fragment.autoScroll = false;
                }
                // copyIndex mirrors copyDoneCount so the value sent matches the position just
                // checked.
                this.runnable.listener.fragment.copyIndex = this.runnable.listener.fragment.copyDoneCount;
                this.runnable.listener.fragment.handler.sendMessage(this.runnable.listener.fragment.handler
                        .obtainMessage(R.string.dialog_count_doing_,
                                this.runnable.listener.fragment.copyIndex));

                Thread.sleep(300);
            }
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
    }

}
