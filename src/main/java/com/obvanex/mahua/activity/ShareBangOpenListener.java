/*
 * Launches ShareBangActivity from the settings screen with an explicit intent built on the
 * activity's context, leaving SettingActivity on the back stack beneath it.
 */
package com.obvanex.mahua.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ShareBangOpenListener implements OnClickListener {

    final SettingActivity activity;

    ShareBangOpenListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.activityContext, ShareBangActivity.class));
    }
}
