/*
 * Seeks on a worker thread, then sets ready back to true, reopening the gate that seekTo closed.
 */
package com.obvanex.mahua.audio;

class SeekRunnable implements Runnable {

	final AudioPlayer player;

	SeekRunnable(AudioPlayer player, int position) {
		this.player = player;
		this.position = position;
	}

	private final int position;

	@Override
	public void run() {
		player.mediaPlayer.seekTo(position);
		player.ready = true;
	}
}
