/*
 * Adds the chosen song to the download queue from the music screen's more popup, shows a toast,
 * and then closes the popup.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.widget.Toast;

import com.obvanex.mahua.audio.SongInfo;
import com.obvanex.mahua.model.AudioTrack;
import com.obvanex.mahua.service.DownloadService;

class DownloadMusicClickListener implements View.OnClickListener {

	private final SongInfo music;
	final MusicActivity activity;

	DownloadMusicClickListener(MusicActivity musicActivity, SongInfo music) {
		this.activity = musicActivity;
		this.music = music;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(activity.context, "资源已加入下载列表，请等待...", 1500).show();
		// The song's sort key is parsed as an int for the track, so a non-numeric key throws
		// NumberFormatException before the popup is dismissed.
		DownloadService.addMusicItem(new AudioTrack(music.getTitle(), music
				.getAlbum(), music.getArtist(), Integer.parseInt(music
				.getSortKey()), music.getFile()), false);
		activity.morePopup.dismiss();
	}
}
