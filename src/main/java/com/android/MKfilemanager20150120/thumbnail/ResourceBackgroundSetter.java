/*
 * Sets an image view's background to the picture or video category icon that
 * ImageLoader.getCategoryIcon chooses.
 */
package com.android.MKfilemanager20150120.thumbnail;

import android.widget.ImageView;

class ResourceBackgroundSetter extends ImageBackgroundSetter {

    final public void setBackground(ImageView imageView, boolean isVideo) {
        imageView.setBackgroundResource(ImageLoader.getCategoryIcon(isVideo));
    }

}
