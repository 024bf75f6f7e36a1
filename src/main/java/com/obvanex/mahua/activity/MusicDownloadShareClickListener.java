/*
 * Opens the share dialog from the download screen, then dismisses the settings popup passed in at
 * construction.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.widget.PopupWindow;

class MusicDownloadShareClickListener implements View.OnClickListener {

	final MusicDownloadActivity activity;
	private final PopupWindow window;

	MusicDownloadShareClickListener(MusicDownloadActivity musicDownloadActivity,
			PopupWindow settingPopup) {
		this.activity = musicDownloadActivity;
		this.window = settingPopup;
	}

	@Override
	public void onClick(View v) {
		SettingActivity.showShareDialog(activity.context);
		window.dismiss();
	}

}
