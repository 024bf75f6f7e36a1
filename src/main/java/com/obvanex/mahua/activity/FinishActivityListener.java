/*
 * Finishes the SettingActivity given at construction, so the screen beneath it on the back stack
 * comes forward.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.view.View.OnClickListener;

class FinishActivityListener implements OnClickListener {

    final SettingActivity activity;

    FinishActivityListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
