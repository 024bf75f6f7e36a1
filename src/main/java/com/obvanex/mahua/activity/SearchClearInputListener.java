/*
 * Empties the search box and hides the clear button, which stays hidden until the next search
 * shows it again.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class SearchClearInputListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClearInputListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public void onClick(View view) {
        activity.searchEdit.setText("");
        activity.clearButton.setVisibility(View.GONE);
    }
}
