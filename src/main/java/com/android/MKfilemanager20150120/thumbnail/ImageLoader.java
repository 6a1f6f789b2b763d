/*
 * Entry point for showing thumbnails: callers get a loader, always a new PhotoLoader, and ask it
 * to draw a file into an ImageView. displayImage passes the shared resource-based setter, which
 * puts a picture or video category icon behind the view. displayImageWith lets callers pass
 * another setter, such as the black-background one.
 */
package com.android.MKfilemanager20150120.thumbnail;

import android.content.Context;
import android.widget.ImageView;

import com.android.MKfilemanager20150120.R;

/**
 * Loads file thumbnails into image views.
 */
public abstract class ImageLoader {
    public static final ImageBackgroundSetter iconBackgroundSetter = new ResourceBackgroundSetter();
    public static final ImageBackgroundSetter blankBackgroundSetter = new ColorBackgroundSetter();

    @SuppressWarnings("unchecked")
    public static int getCategoryIcon(boolean isVideo) {
        return isVideo ? R.drawable.yl_ic_file_list_video
                : R.drawable.yl_ic_file_list_picture;
    }
    
    /**
     * Creates a loader bound to the application context.
     */
    public static ImageLoader getInstance(Context context) {
        return createInstance(context.getApplicationContext());
    }
    
    /**
     * Despite the synchronized modifier, each call builds a fresh PhotoLoader; nothing is cached
     * here.
     */
    public static synchronized ImageLoader createInstance(Context context) {
        return new PhotoLoader(context);
    }

    /**
     * display image.
     * 
     */
    public final void displayImage(ImageView imageview, String filePath, boolean isVideo) {
        displayImageWith(imageview, filePath, isVideo, iconBackgroundSetter);
    }

    public abstract void displayImageWith(ImageView imageview, String filePath, boolean isVideo, ImageBackgroundSetter backgroundSetter);

    public abstract void cancelLoad(String filePath);

    public abstract void trimMemory();

    public abstract void clearCache();

}
