/*
 * Shows cached thumbnails as ImageView backgrounds and has missing ones loaded on a
 * PhotoLoaderThread. A view with a path first gets the setter's default background; a cached
 * bitmap then shows at once, and otherwise the view and path go into pendingViews and
 * MESSAGE_START_LOAD is posted. That message starts the thread lazily and calls requestLoad. The
 * thread fills bitmapCache and posts MESSAGE_UPDATE_BROWSER back, where refreshPending paints the
 * newly cached views. The paused flag gates every scheduling step.
 */
package com.android.MKfilemanager20150120.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.android.MKfilemanager20150120.UI.FileBrowserImageView;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * asynchoronously loads photos and maintains cache of photos
 */
class PhotoLoader extends ImageLoader implements Handler.Callback {

    private static final int MESSAGE_START_LOAD = 1;

    static final int MESSAGE_UPDATE_BROWSER = 2;

    private final Context context;

    /**
     * Maps path to bitmap and is read by both threads; cacheBitmap clears it wholesale past 40
     * entries, and the thread stops queue work above 40.
     */
    ConcurrentHashMap bitmapCache = new ConcurrentHashMap();

    /**
     * Maps view to the path it should show; a recycled view queued again replaces its old path
     * rather than adding a second request.
     */
    private final ConcurrentHashMap pendingViews = new ConcurrentHashMap();

    /**
     * Bound to the looper of the constructing thread, so construction must happen on a looper
     * thread, and both messages run there.
     */
    final Handler handler = new Handler(this);

    private FileOperator diskCache = null;

    private PhotoLoaderThread loaderThread;

    private boolean paused;

    private boolean loadScheduled;

    public PhotoLoader(Context context) {
        this.context = context;
        this.diskCache = new FileOperator(this.context);
    }

    /**
     * Runs on the loader thread, and a true flag returns before anything is read. When the map
     * already holds more than 40 entries, a new path clears it first, so at 41 entries the next
     * path leaves one. After an OutOfMemoryError the map is emptied and a collection is requested.
     */
    final void cacheBitmap(String cookie, boolean loadTextures) {
        if (loadTextures) {
            return;
        }
        try {

            Bitmap bitmap = diskCache.getThumbnail(cookie);
            if (!bitmapCache.containsKey(cookie)) {
                if (bitmapCache.size() > 40) {
                    bitmapCache.clear();
                }
                bitmapCache.put(cookie, bitmap);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            bitmapCache.clear();

        }

    }

    void collectUncached(Set collection) {
        collection.clear();
        String cookie;
        Iterator i = pendingViews.values().iterator();
        while (i.hasNext()) {
            cookie = (String) i.next();
            Bitmap bitmap= (Bitmap) bitmapCache.get(cookie);
            if (bitmap==null&&cookie!=null) {
                collection.add(cookie);
            }

        }

    }

    private void queueView(ImageView view, String cookie, boolean forceLoad,
            ImageBackgroundSetter setter) {
        boolean isCached = showCached(view, cookie, forceLoad, setter);
        if (isCached) {
            pendingViews.remove(view);
            return;
        }
        pendingViews.put(view, cookie);

        if (!paused)
            scheduleLoad();

    }

    private boolean showCached(ImageView view, String cookie, boolean forceLoad,
            ImageBackgroundSetter setter) {
        boolean isCached=bitmapCache.containsKey(cookie);
        if (isCached) {
            Bitmap bitmap = (Bitmap) bitmapCache.get(cookie);
            // Every view passed here must be a FileBrowserImageView. A selected view keeps its
            // current background, yet its path still counts as shown and it leaves pendingViews.
            boolean isSelected = ((FileBrowserImageView) view).selected;
            if (!isSelected) {
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));

            }
            return true;
        }
        return false;
    }

    private void scheduleLoad() {

        // Only one MESSAGE_START_LOAD is queued at a time; handleMessage resets the flag before
        // starting the load.
        if (!loadScheduled) {
            loadScheduled = true;
            handler.sendEmptyMessage(MESSAGE_START_LOAD);
        }
    }

    private void refreshPending() {
        for (Iterator i = pendingViews.keySet().iterator(); i.hasNext();) {
            ImageView view = (ImageView) i.next();
            if (showCached(view, (String) pendingViews.get(view), false,
                    iconBackgroundSetter)) {
                // The concurrent key set allows iterator removal; views still without a bitmap
                // trigger another load round.
                i.remove();
            }
        }
        if (!pendingViews.isEmpty())
            scheduleLoad();

    }

    @Override
    public void clearCache() {
        // Stops scheduleLoad and both message cases until trimMemory, or cancelLoad of a cached
        // path, clears the flag.
        paused = true;
    }

    @Override
    public void displayImageWith(ImageView view, String cookie,
            boolean loadTextures, ImageBackgroundSetter setter) {

        if (cookie == null) {
            setter.setBackground(view, loadTextures);
            // A null path still drops the view from pendingViews, so a load for its earlier path
            // never lands on it.
            pendingViews.remove(view);
        } else {
            setter.setBackground(view, loadTextures);
            queueView(view, cookie, loadTextures, setter);
        }

    }

    @Override
    public void cancelLoad(String cookie) {
        // pendingViews maps each view to its path, so the path is looked for among the values.
        if (pendingViews != null && pendingViews.containsValue(cookie)) {
            // Removing through the values view drops only one view mapped to this path, even if
            // several views share it.
            pendingViews.values().remove(cookie);
        }
        if (bitmapCache!=null&&bitmapCache.containsKey(cookie)) {
            bitmapCache.remove(cookie);
            paused = false;
        }
    }

    @Override
    public void trimMemory() {
        paused = false;
        if (!pendingViews.isEmpty()) {
            scheduleLoad();
        }
    }

    public void startLoading() {
        // The thread is created and started once; it must be running before requestLoad, because
        // its handler needs the thread's looper.
        if (loaderThread == null) {
            loaderThread = new PhotoLoaderThread(this,
                    context.getContentResolver());
            loaderThread.start();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_START_LOAD: {
                loadScheduled = false;
                if (!paused) {
                    startLoading();
                    loaderThread.requestLoad();
                }
                return true;
            }

            case MESSAGE_UPDATE_BROWSER: {
                if (!paused) {
                    refreshPending();
                }
                return true;
            }
        }
        return false;
    }

}
