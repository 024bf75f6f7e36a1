/*
 * Starts a search from a tapped hot keyword: the results panel replaces the history panel, the
 * keyword fills the search box, and new result fragments are built for it. Unlike a typed search,
 * the keyword is not added to history.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.widget.AdapterView;

//点击热搜 item 监听
class SearchHotItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchHotItemClickListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.layoutHistory.setVisibility(View.GONE);
        activity.layoutResult.setVisibility(View.VISIBLE);
        activity.keyword = activity.hotList.get(position);
        activity.searchEdit.setText((new StringBuilder(String.valueOf(activity.keyword))).toString());
        activity.pagerAdapter.setFragments(activity.buildFragments());
    }
}
