/*
 * Opens the download activity's more popup for this row's track, anchored on the activity's list
 * view rather than on the clicked view.
 */
package com.obvanex.mahua.activity;

import android.view.View;

import com.obvanex.mahua.model.AudioTrack;

class ItemMoreClickListener implements View.OnClickListener {

	final MusicDownloadActivity.DownloadAdapter adapter;
	private final AudioTrack music;

	ItemMoreClickListener(MusicDownloadActivity.DownloadAdapter downloadAdapter, AudioTrack music) {
		this.adapter = downloadAdapter;
		this.music = music;
	}

	@Override
	public void onClick(View v) {

		adapter.activity.showMorePopup(adapter.activity.listView, music);

	}

}
