/*
 * Click listener on the settings screen that opens AboutActivity, building the intent from the
 * activity's stored context.
 */
package com.obvanex.mahua.activity;

import android.content.Intent;
import android.view.View;

class SettingAboutListener implements android.view.View.OnClickListener {
    final SettingActivity activity;

    SettingAboutListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.activityContext, AboutActivity.class);
        activity.startActivity(intent);
    }
}
