package com.obvanex.mahua.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Same empty handler as PlaceholderClickListener, kept as a separate class.
 */
class SettingNoOpClickListener implements OnClickListener {

    final SettingActivity activity;

    SettingNoOpClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
