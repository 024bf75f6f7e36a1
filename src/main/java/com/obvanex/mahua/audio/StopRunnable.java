/*
 * Worker-thread body started by stop: stops playback when the state is above IDLE, then resets and
 * releases the MediaPlayer and nulls the field so the next play creates a fresh one.
 */
package com.obvanex.mahua.audio;

class StopRunnable implements Runnable {

	final AudioPlayer player;

	StopRunnable(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		if (player.getState() > AudioPlayer.STATE_IDLE) {
			try {
				player.mediaPlayer.stop();
				player.state = AudioPlayer.STATE_IDLE;
				player.sendStatus(0, AudioPlayer.STATE_IDLE);
			} catch (IllegalStateException e) {
				// ignore
			}
		}
		player.mediaPlayer.reset();
		player.mediaPlayer.release();
		player.mediaPlayer = null;
		
	}

}
