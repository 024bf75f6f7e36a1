package com.obvanex.mahua.activity;

import android.view.View;

/**
 * Closes the music screen on any click; the view is ignored.
 */
class FinishClickListener2 implements View.OnClickListener {

	final MusicActivity activity;

	FinishClickListener2(MusicActivity musicActivity) {
		this.activity = musicActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
