/*
 * Reruns a past search when a history row is tapped: the row's query becomes the keyword, is shown
 * in the search box, and the result pages are rebuilt.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.widget.AdapterView;

//点击历史记录 item 监听
class SearchHistoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchHistoryItemClickListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.layoutHistory.setVisibility(View.GONE);
        activity.layoutResult.setVisibility(View.VISIBLE);
        activity.keyword = activity.historyList.get(position);
        activity.searchEdit.setText((new StringBuilder(String.valueOf(activity.keyword))).toString());
        // Fragments are rebuilt after keyword is set, so anything buildFragments reads from the
        // activity already sees the new query.
        activity.pagerAdapter.setFragments(activity.buildFragments());
    }
}
