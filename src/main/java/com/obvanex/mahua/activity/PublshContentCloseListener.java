/*
 * Click listener that closes the post-composing screen by finishing the PublshContentActivity
 * passed to it.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class PublshContentCloseListener implements android.view.View.OnClickListener {
    final PublshContentActivity activity;

    PublshContentCloseListener(PublshContentActivity publshcontentactivity) {
        activity = publshcontentactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
