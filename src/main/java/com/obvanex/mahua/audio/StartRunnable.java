/*
 * Worker-thread body started by start: clears ready while MediaPlayer.start runs, then restores it
 * and broadcasts STATE_PLAYING.
 */
package com.obvanex.mahua.audio;

class StartRunnable implements Runnable {

	final AudioPlayer player;

	StartRunnable(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.ready = false;
		player.mediaPlayer.start();
		player.ready = true;
		player.sendStatus(0, AudioPlayer.STATE_PLAYING);
	}

}
