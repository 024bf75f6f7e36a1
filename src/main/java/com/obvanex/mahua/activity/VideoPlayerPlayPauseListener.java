/*
 * Toggles playback on a click. Pausing saves the current position in resumePosition, and playing
 * starts the media player and switches the icon to pause.
 */
package com.obvanex.mahua.activity;

import android.view.View;

import com.obvanex.mahua.R;

/**
 * 播放/暂停事件处理器
 *
 */
class VideoPlayerPlayPauseListener implements View.OnClickListener {

	final VideoPlayer player;

	VideoPlayerPlayPauseListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		if (player.mediaPlayer.isPlaying()) {
			player.playButton.setBackgroundResource(R.drawable.video_play);
			player.mediaPlayer.pause();
			player.resumePosition = player.mediaPlayer.getCurrentPosition();
		} else {
			// The isPlaying flag keeps more than one progress thread from running; the flag is
			// cleared again by the completion listener and by the progress handler.
			if (!player.isPlaying) {
				player.isPlaying = true;
				Thread progressThread = new Thread(player.progressUpdater);
				progressThread.start();
			}
			player.mediaPlayer.start();
			player.playButton.setBackgroundResource(R.drawable.video_pause);
		}
	}
}
