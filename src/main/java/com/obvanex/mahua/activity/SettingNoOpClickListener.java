/*
 * SettingActivity click handler with an empty onClick; the stored activity is never read, so
 * clicks have no effect.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SettingNoOpClickListener implements OnClickListener {

    final SettingActivity activity;

    SettingNoOpClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
