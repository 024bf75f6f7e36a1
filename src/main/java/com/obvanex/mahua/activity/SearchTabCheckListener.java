/*
 * Moves the pager to the checked tab and scrolls the tab strip, using checkedId as a child index
 * of navGroup rather than as a view id.
 */
package com.obvanex.mahua.activity;

import android.widget.RadioGroup;

// 切换tab监听器
class SearchTabCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final SearchActivity activity;

    SearchTabCheckListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (activity.navGroup.getChildAt(checkedId) != null) {
            activity.viewPager.setCurrentItem(checkedId);
            activity.currentIndex = activity.navGroup.getChildAt(checkedId).getLeft();
            // The scroll x is the checked tab's left edge minus that of child 2. For example,
            // child 4 at 400 and child 2 at 200 scroll to 200. Children 0 and 1 use 0 in place of
            // their own edge, and child 2 must exist.
            activity.horizontalScrollView.smoothScrollTo((checkedId > 1 ? activity.navGroup.getChildAt(checkedId).getLeft() : 0) - activity.navGroup.getChildAt(2).getLeft(), 0);
        }
    }
}
