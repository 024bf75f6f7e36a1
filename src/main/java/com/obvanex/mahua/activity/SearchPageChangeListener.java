/*
 * Keeps the tab strip in step with the pager: when a page is selected, the radio button at the
 * same index is clicked.
 */
package com.obvanex.mahua.activity;

import android.support.v4.view.ViewPager;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchActivity activity;

    SearchPageChangeListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // 页面切换时同步选中对应的tab
    @Override
    public void onPageSelected(int position) {
        // The bounds check skips pages that have no matching tab, so a pager with more pages than
        // tabs does not fail.
        if (activity.navGroup != null && activity.navGroup.getChildCount() > position)
            activity.navGroup.getChildAt(position).performClick();
    }
}
