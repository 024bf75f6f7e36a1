package com.obvanex.mahua.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 相册浏览的Gallery
 */
public class PhotoGallery extends Gallery {

    public PhotoGallery(Context context) {
        super(context);
    }

    public PhotoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lets go of the shown images when the screen closes. The bitmaps stay in ImageCache, so they
     * are not recycled here.
     */
    public void release() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(null);
            }
        }
        removeAllViewsInLayout();
    }
}
