/*
 * Opens the share dialog from the music screen, then dismisses the activity's more popup.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class MusicShareClickListener implements View.OnClickListener {

	final MusicActivity activity;

	MusicShareClickListener(MusicActivity musicActivity) {
		this.activity = musicActivity;
	}

	@Override
	public void onClick(View v) {
		SettingActivity.showShareDialog(activity.context);
		activity.morePopup.dismiss();

	}

}
