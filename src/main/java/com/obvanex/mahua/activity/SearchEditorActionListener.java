/*
 * Runs a search on the keyboard's search action or an Enter key event. A blank query only hides
 * the clear button. A real query is searched and added to history, focus stays in the box, and the
 * results panel replaces the history panel. Returning true consumes the event; other actions
 * return false so default handling goes on.
 */
package com.obvanex.mahua.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        boolean handled = false;
        Log.d(activity.logTag, actionId + "," + keyevent);
        // keyevent is null for plain IME actions, so it is checked for null before its key code is
        // read.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || keyevent != null && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            String query = (new StringBuilder(String.valueOf(activity.searchEdit.getText().toString()))).toString();
            if (query.toString().trim().equals("")) {
                activity.clearButton.setVisibility(View.GONE);
                handled = true;
            } else {
                activity.performSearch((new StringBuilder(String.valueOf(query))).toString());
                activity.historyList.add((new StringBuilder(String.valueOf(query))).toString());
                // History holds at most four queries: adding a fifth drops index 0, the oldest.
                // Duplicates are kept, so repeating a search takes another slot.
                if (activity.historyList.size() > 4)
                    activity.historyList.remove(0);
                activity.searchEdit.setFocusable(true);
                activity.searchEdit.setFocusableInTouchMode(true);
                activity.searchEdit.requestFocus();
                activity.searchEdit.requestFocusFromTouch();
                activity.clearButton.setVisibility(View.VISIBLE);
                activity.layoutResult.setVisibility(View.VISIBLE);
                activity.layoutHistory.setVisibility(View.GONE);
                handled = true;
            }
        }
        return handled;
    }
}
