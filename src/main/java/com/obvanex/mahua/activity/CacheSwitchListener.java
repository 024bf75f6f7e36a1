/*
 * Toggles the "setting_cache" preference on each click and swaps the switch image to match. A
 * missing key counts as on, so the first click turns caching off.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.obvanex.mahua.R;

class CacheSwitchListener implements OnClickListener {

    final SettingActivity activity;

    CacheSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The stored value is read instead of the image, so the state survives activity restarts,
        // and commit writes it synchronously.
        if (activity.settingsPrefs.getBoolean("setting_cache", true)) {
            activity.cacheSwitch.setImageResource(R.drawable.setting_switch_colose);
            activity.settingsPrefs.edit().putBoolean("setting_cache", false).commit();
        } else {
            activity.cacheSwitch.setImageResource(R.drawable.setting_switch_open);
            activity.settingsPrefs.edit().putBoolean("setting_cache", true).commit();
        }
    }
}
