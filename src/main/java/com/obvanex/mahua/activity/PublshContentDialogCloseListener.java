/*
 * Dialog button listener that finishes the post-composing activity when its button is pressed,
 * whatever button index is reported.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

    class PublshContentDialogCloseListener implements android.content.DialogInterface.OnClickListener {
        final PublshContentActivity activity;

        PublshContentDialogCloseListener(PublshContentActivity publshcontentactivity) {
            activity = publshcontentactivity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }
