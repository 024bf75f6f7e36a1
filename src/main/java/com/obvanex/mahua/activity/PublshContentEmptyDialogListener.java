/*
 * Dialog button listener with an empty click handler, for dialog buttons that need no action of
 * their own.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

    // 提示dialog按钮，不做处理
    class PublshContentEmptyDialogListener implements DialogInterface.OnClickListener {
        final PublshContentActivity activity;

        PublshContentEmptyDialogListener(PublshContentActivity publshcontentactivity) {
            activity = publshcontentactivity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
