/*
 * An ImageView with a public selected flag that callers may set and read; the view itself never
 * reads it, so drawing is unchanged.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FileBrowserImageView extends ImageView {
    
    public boolean selected = false;

    public FileBrowserImageView(Context context) {
        super(context);
    }

    public FileBrowserImageView(Context context, AttributeSet attrs) {
        // Passes a default style of 0.
        super(context, attrs, 0);
    }

    public FileBrowserImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
