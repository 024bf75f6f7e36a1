/*
 * A horizontal scroll view for the tab row that keeps two arrow images in step with the scroll
 * position. init has to be called with the tab row, both arrows and the activity. Until then
 * onScrollChanged only scrolls. Afterwards it compares the row's width with the screen width
 * recorded once in init.
 */
package com.obvanex.mahua.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The scrolling tab strip. The left arrow shows while tabs are hidden to the left, the right arrow
 * while tabs are hidden to the right.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    private View navView;
    private ImageView leftImage;
    private ImageView rightImage;
    private int windowWidth = 0;
    private Activity activity;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param navView    the tab row inside this view
     * @param leftImage  左箭头
     * @param rightImage 右箭头
     */
    public void init(RelativeLayout navView, ImageView leftImage, ImageView rightImage, Activity activity) {
        this.activity = activity;
        this.navView = navView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The full screen width, not this view's own width, is the visible span used in the arrow
        // checks.
        windowWidth = dm.widthPixels;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (activity != null && !activity.isFinishing() && navView != null && leftImage != null
                && rightImage != null) {
            // A row no wider than the screen needs no arrows at any offset.
            if (navView.getWidth() <= windowWidth) {
                // 标签未超出屏幕，不显示箭头
                leftImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);
            } else if (l == 0) {
                leftImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.VISIBLE);
            } else if (navView.getWidth() - l <= windowWidth) {
                leftImage.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.GONE);
            } else {
                leftImage.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
