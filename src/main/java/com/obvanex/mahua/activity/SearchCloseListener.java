/*
 * Click listener that closes the search screen by finishing the SearchActivity it was given.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class SearchCloseListener implements android.view.View.OnClickListener {
    final SearchActivity activity;

    SearchCloseListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
