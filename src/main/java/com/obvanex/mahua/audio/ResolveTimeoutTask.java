/*
 * Runs on the Timer thread 15 seconds after restartTimer, logs when ready is still false and
 * clears the player's timer reference.
 */
package com.obvanex.mahua.audio;

import android.util.Log;

import java.util.TimerTask;

class ResolveTimeoutTask extends TimerTask {
	
	ResolveTimeoutTask(AudioPlayer player) {
		super();
		this.player = player;
	}

	final AudioPlayer player;
	
	@Override
	public void run() {
		if(!player.ready){
			Log.v("AudioPlayerNew", "play error: timer XXXXXXX");
		}
		player.timer = null;
	}

}
