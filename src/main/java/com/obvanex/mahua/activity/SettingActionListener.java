package com.obvanex.mahua.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SettingActionListener implements OnClickListener {

    final SettingActivity activity;

    SettingActionListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shows the share dialog on the settings screen's context.
        SettingActivity.showShareDialog(activity.activityContext);
    }
}
