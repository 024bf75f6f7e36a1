/*
 * Closes the music download activity when the attached view is clicked and does nothing else.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class MusicDownloadCloseListener implements View.OnClickListener {

	final MusicDownloadActivity activity;

	MusicDownloadCloseListener(MusicDownloadActivity musicDownloadActivity) {
		this.activity = musicDownloadActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
