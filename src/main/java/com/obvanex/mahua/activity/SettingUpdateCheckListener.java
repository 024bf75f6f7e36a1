/*
 * Starts an update check through the static SettingActivity.checkUpdate, using the activity's
 * context field and the flag set to true.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SettingUpdateCheckListener implements OnClickListener {

    final SettingActivity activity;

    SettingUpdateCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingActivity.checkUpdate(activity.activityContext, true);
    }
}
