/*
 * Strategy for painting an ImageView's background, given whether the file is a video.
 */
package com.android.MKfilemanager20150120.thumbnail;

import android.widget.ImageView;

public abstract class ImageBackgroundSetter {

    public abstract void setBackground(ImageView imageview, boolean isVideo);

}
