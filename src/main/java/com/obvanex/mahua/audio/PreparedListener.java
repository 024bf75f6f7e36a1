/*
 * Runs when prepareAsync finishes: records and broadcasts the duration, starts playback and
 * broadcasts STATE_PLAYING.
 */
package com.obvanex.mahua.audio;

import android.media.MediaPlayer;
import android.util.Log;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final AudioPlayer player;

	PreparedListener(AudioPlayer player) {
		this.player = player;
	}
	
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		try{
			this.player.duration = mediaPlayer.getDuration();	
		}catch(Exception e){
			Log.v(this.player.TAG, "get mediaPlayer duration error.");
			// Falls back to 5 * 60 * 1000 = 300000 ms, or five minutes, when the duration cannot
			// be read.
			this.player.duration = 5 * 60 * 1000;	
		}
		this.player.sendStatus(1, this.player.duration);	

		this.player.state = AudioPlayer.STATE_PLAYING;
		mediaPlayer.start();

		this.player.sendStatus(0, AudioPlayer.STATE_PLAYING);
		AudioPlayer.prepareCount = 0;
	}
}
