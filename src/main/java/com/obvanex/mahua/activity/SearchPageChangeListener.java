package com.obvanex.mahua.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

/**
 * Keeps the tab bar in step with the pager.
 */
class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchActivity activity;

    SearchPageChangeListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    // 页面切换时同步选中对应的tab
    @Override
    public void onPageSelected(int i) {
        // Guards against a missing tab group or a page index with no matching tab.
        if (activity.navGroup != null && activity.navGroup.getChildCount() > i)
            ((RadioButton) activity.navGroup.getChildAt(i)).performClick();
    }
}
