/*
 * Paints an image view's background with one black ColorDrawable, built on first use from that
 * view's resources and then kept in a static field, so every later view shares the same drawable.
 */
package com.android.MKfilemanager20150120.thumbnail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.MKfilemanager20150120.R;

class ColorBackgroundSetter extends ImageBackgroundSetter {

    private static Drawable blackDrawable = null;

    @Override
    final public void setBackground(ImageView imageView, boolean isVideo) {
        if (blackDrawable == null) {
            Context context = imageView.getContext();
            blackDrawable = new ColorDrawable(context.getResources().getColor(
                    R.color.black));
        }
        imageView.setBackgroundDrawable(blackDrawable);
    }

}
