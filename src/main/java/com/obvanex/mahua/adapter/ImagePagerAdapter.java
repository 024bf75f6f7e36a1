/*
 * Pages over a fixed list of prebuilt views. Each position's view is added to the container when
 * instantiated and removed when destroyed. The view itself is the page key, which isViewFromObject
 * matches by identity.
 */
package com.obvanex.mahua.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面切换适配器
 * 
 * 
 */
public class ImagePagerAdapter extends PagerAdapter {

    private List<View> pages;

    public ImagePagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
