package com.obvanex.mahua.activity;

import android.view.View;

/**
 * Closes the download screen on any click; the view is ignored.
 */
class FinishClickListener3 implements View.OnClickListener {

	final MusicDownloadActivity activity;

	FinishClickListener3(MusicDownloadActivity musicDownloadActivity) {
		this.activity = musicDownloadActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
