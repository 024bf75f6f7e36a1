/*
 * Finishes ShareBangActivity on click; no preference is written, so any stored bindings stay as
 * they are.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ShareBangCloseListener implements OnClickListener {

    final ShareBangActivity activity;

    ShareBangCloseListener(ShareBangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
