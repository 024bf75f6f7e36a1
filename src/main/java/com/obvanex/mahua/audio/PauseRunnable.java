/*
 * Worker-thread body started by halt: leaves ready true, pauses the MediaPlayer, then broadcasts
 * STATE_STOPPING.
 */
package com.obvanex.mahua.audio;

class PauseRunnable implements Runnable {

	final AudioPlayer player;

	PauseRunnable(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.ready = false;
		player.ready = true;
		player.mediaPlayer.pause();
		player.sendStatus(0, AudioPlayer.STATE_STOPPING);
	}

}
