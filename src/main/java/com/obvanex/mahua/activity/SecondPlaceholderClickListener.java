package com.obvanex.mahua.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Same empty handler as PlaceholderClickListener, kept as a separate class.
 */
class SecondPlaceholderClickListener implements OnClickListener {

    final SettingActivity activity;

    SecondPlaceholderClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
