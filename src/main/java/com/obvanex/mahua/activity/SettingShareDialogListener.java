/*
 * Opens the share dialog through the static SettingActivity.showShareDialog, passing the
 * activity's context field rather than anything from the clicked view.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SettingShareDialogListener implements OnClickListener {

    final SettingActivity activity;

    SettingShareDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingActivity.showShareDialog(activity.activityContext);
    }
}
