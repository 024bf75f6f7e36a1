package com.obvanex.mahua.activity;

import android.view.View;

class SettingClickListener implements View.OnClickListener {

	final MusicActivity activity;

	SettingClickListener(MusicActivity musicActivity) {
		this.activity = musicActivity;
	}

	@Override
	public void onClick(View v) {
		// Opens the share dialog, then closes the more-menu popup.
		SettingActivity.showShareDialog(activity.context);
		activity.morePopup.dismiss();

	}

}
