/*
 * Closes the music activity when the attached view is clicked.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class MusicCloseListener implements View.OnClickListener {

	final MusicActivity activity;

	MusicCloseListener(MusicActivity musicActivity) {
		this.activity = musicActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
