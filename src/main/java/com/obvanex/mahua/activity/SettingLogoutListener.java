/*
 * Logs the user out when logged in: web cookies are cleared, the shared login fields in AppConfig
 * are reset, screens that depend on the account are flagged to reload, and a toast confirms it.
 * Clicking while logged out does nothing.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.widget.Toast;

import com.obvanex.mahua.e.VideoFragment;
import com.obvanex.mahua.util.AppConfig;

class SettingLogoutListener implements android.view.View.OnClickListener {
    final SettingActivity activity;

    SettingLogoutListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public void onClick(View view) {
        if (AppConfig.isLoggedIn) {
            activity.clearWebCookies(activity.activityContext);
            AppConfig.isLoggedIn = false;
            AppConfig.memberId = "0";
            AppConfig.pendingUrl = "";
            AppConfig.nick = "";
            AppConfig.isLoading = true;
            AppConfig.isNetworkEnabled = true;
            VideoFragment.needsReload = true;
            DiscountActivity.reloadOnResume = true;
            Toast.makeText(activity.activityContext, "帐号已退出", 1200).show();
        }
    }
}
