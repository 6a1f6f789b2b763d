/*
 * A background HandlerThread that fills PhotoLoader's bitmap cache. requestLoad drops any delayed
 * queue step and posts MESSAGE_BUILD_BATCH, whose fillBatch gathers pending paths lacking a
 * bitmap, caches each through owner.cacheBitmap and posts MESSAGE_UPDATE_BROWSER to the owner. A
 * delayed MESSAGE_START_LOAD then runs processQueue, a state machine over queue: state 0 starts
 * it, state 1 takes batches, and state 2 stops further delayed steps.
 */
package com.android.MKfilemanager20150120.thumbnail;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Photo loader thread
 */
class PhotoLoaderThread extends HandlerThread implements Handler.Callback {

    private static final int MESSAGE_BUILD_BATCH = 1;

    private static final int MESSAGE_START_LOAD = 0;

    final PhotoLoader owner;

    private final Set batch = new HashSet();

    private final List queue = new ArrayList();

    private Handler handler;

    private int state = 0;

    public PhotoLoaderThread(PhotoLoader photoLoader,
            ContentResolver contentresolver) {

        super("FileBrowserPhotoLoader");
        owner = photoLoader;

    }

    private void dispatchBatch(boolean loadTextures) {
        if (batch.isEmpty()) {
            return;
        }
        // Paths just cached are taken out of queue so processQueue does not repeat them; once
        // queue empties, the machine moves to state 2.
        if (!loadTextures && state == 1) {
            String path;
            for (Iterator i = batch.iterator(); i.hasNext(); queue
                    .remove(path)) {
                path = (String) i.next();
            }

            if (queue.isEmpty()) {
                state = 2;
            }
        }
        String cookie;
        for (Iterator i = batch.iterator(); i.hasNext(); owner.cacheBitmap(
                cookie, loadTextures)) {
            cookie = (String) i.next();
        }

        owner.handler.sendEmptyMessage(PhotoLoader.MESSAGE_UPDATE_BROWSER);
    }

    private void processQueue() {

        if (state == 2) {
            return;
        }
        if (state == 0) {
            state = queue.isEmpty() ? 2 : 1;
            scheduleProcess();
            return;
        }

        if (owner.bitmapCache.size() > 40) {
            state = 2;
            return;
        }
        batch.clear();
        int n = queue.size();
        int i = n;
        // Takes up to 25 paths from the end of queue. With 30 queued, it takes indices 29 down to
        // 5, i stops at 5 and state stays 1; the next round takes the last 5, i reaches 0 and
        // state becomes 2.
        for (; i > 0 && batch.size() < 25; i--) {
            String cookie = (String) queue.get(i - 1);
            batch.add(cookie);
            queue.remove(i - 1);
        }

        dispatchBatch(true);
        if (i == 0) {
            state = 2;
        }
        scheduleProcess();

    }

    private void fillBatch() {

        owner.collectUncached(batch);

        dispatchBatch(false);
        scheduleProcess();

    }

    public void ensureHandler() {
        if (handler == null) {
            // getLooper waits until the thread's looper exists, so start must already have been
            // called.
            handler = new Handler(getLooper(), this);
        }
    }

    public void scheduleProcess() {
        if (state != 2) {
            ensureHandler();
            // No delayed step is added while a batch build is pending, since fillBatch schedules
            // one itself when it finishes.
            if (!handler.hasMessages(MESSAGE_BUILD_BATCH)) {
                handler.sendEmptyMessageDelayed(MESSAGE_START_LOAD, 1000L);
            }
        }
    }

    public void requestLoad() {
        ensureHandler();
        handler.removeMessages(MESSAGE_START_LOAD);

        handler.sendEmptyMessage(MESSAGE_BUILD_BATCH);

    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MESSAGE_START_LOAD: {
                processQueue();
                break;
            }
            case MESSAGE_BUILD_BATCH: {
                fillBatch();
                break;
            }
        }

        return true;

    }

}
