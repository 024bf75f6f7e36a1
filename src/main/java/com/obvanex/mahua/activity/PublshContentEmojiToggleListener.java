/*
 * Toggles the emoji grid on click; showing the grid also hides the soft keyboard, so the grid and
 * keyboard are not open together.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

    // 点击显示表情/隐藏表情
    class PublshContentEmojiToggleListener implements android.view.View.OnClickListener {
        final PublshContentActivity activity;

        PublshContentEmojiToggleListener(PublshContentActivity publshcontentactivity) {
            activity = publshcontentactivity;
        }

        @Override
        public void onClick(View view) {
            // isShown also requires every ancestor to be visible, so a grid inside a hidden parent
            // counts as hidden and is made visible.
            if (activity.faceGrid.isShown())
                activity.faceGrid.setVisibility(View.GONE);
            else {
                activity.faceGrid.setVisibility(View.VISIBLE);
                ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
            }
        }
    }
