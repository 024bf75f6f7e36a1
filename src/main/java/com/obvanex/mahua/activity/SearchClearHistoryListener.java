/*
 * Clears the search history in three places: the in-memory list, its stored copy in the
 * search_histroty preferences file, and the list on screen.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

// 清空历史记录
class SearchClearHistoryListener implements android.view.View.OnClickListener {
    final SearchActivity activity;

    SearchClearHistoryListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void onClick(View view) {
        activity.historyList.clear();
        SharedPreferences sharedpreferences = activity.getSharedPreferences("search_histroty", Context.MODE_PRIVATE);
        // History is stored under the keys "0" to "3", matching the four entries the search box
        // keeps; each key is overwritten with an empty string and committed separately.
        for (int i = 0; i < 4; i++)
            sharedpreferences.edit().putString((new StringBuilder(String.valueOf(i))).toString(), "").commit();

        activity.historyAdapter.notifyDataSetChanged();
    }
}
