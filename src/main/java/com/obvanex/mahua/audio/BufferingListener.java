/*
 * Stores buffering progress and, when pause has set resumePending, sets the state back to PLAYING
 * and broadcasts (5, 0) once the buffer reaches the play position.
 */
package com.obvanex.mahua.audio;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final AudioPlayer player;

	BufferingListener(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		player.bufferPercent = percent;
		if (player.duration > 0) {
			// Play position as a percentage: 30000 ms of 120000 gives 25, so a buffer percent of
			// 25 or more passes.
			int pos = this.player.mediaPlayer.getCurrentPosition() * 100
					/ this.player.duration;
			if (this.player.resumePending && pos < percent + 1) {
				this.player.resumePending = false;
				this.player.sendStatus(5, 0);
				this.player.state = AudioPlayer.STATE_PLAYING;
			}
		}
	}

}
