package com.obvanex.mahua.audio;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer player;

	CompletionListener(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Reports IDLE, then calls start, which restarts only when the position is past 0.
		player.sendStatus(0, AudioPlayer.STATE_IDLE);
		player.start(false);
	}

}
