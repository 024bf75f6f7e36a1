/*
 * Click listener that sets the activity's emoji grid to GONE, hiding it without touching the soft
 * keyboard or the typed text.
 */
package com.obvanex.mahua.activity;

import android.view.View;

    //隐藏表情
    class PublshContentHideEmojiListener implements View.OnClickListener {
        final PublshContentActivity activity;

        PublshContentHideEmojiListener(PublshContentActivity publshcontentactivity) {
            activity = publshcontentactivity;
        }

        @Override
        public void onClick(View view) {
            activity.faceGrid.setVisibility(View.GONE);
        }
    }
