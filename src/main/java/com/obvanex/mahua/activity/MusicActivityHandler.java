/*
 * Runs music screen UI work on the handler's thread. What 2 opens the more menu for the song in
 * obj, anchored on the album image. What 400 replaces the list with the no-music layout.
 */
package com.obvanex.mahua.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obvanex.mahua.audio.SongInfo;

class MusicActivityHandler extends Handler {

	final MusicActivity activity;

	MusicActivityHandler(MusicActivity musicActivity) {
		this.activity = musicActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 2:
			SongInfo item = (SongInfo) msg.obj;
			activity.showMoreMenu(activity.albumImage, item);
			break;

		case 400:
			activity.listView.setVisibility(View.GONE);
			activity.noMusicLayout.setVisibility(View.VISIBLE);
			break;
		}

	}

}
