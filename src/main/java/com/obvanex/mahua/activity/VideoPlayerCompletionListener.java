/*
 * When playback ends, marks the player as not playing, switches the button back to the play icon
 * and sends PLAY_COMPLETE to the player's handler.
 */
package com.obvanex.mahua.activity;

import android.media.MediaPlayer;
import android.os.Message;

import com.obvanex.mahua.R;

/**
 * 视频播放结束事件处理器
 *
 */
class VideoPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoPlayer player;

	VideoPlayerCompletionListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Clearing isPlaying lets the next play press in VideoPlayerPlayPauseListener start a
		// fresh progress thread.
		player.isPlaying = false;
		player.useDuration = true;
		player.playButton.setBackgroundResource(R.drawable.video_play);
		player.playerHandler.sendMessage(Message.obtain(
				player.playerHandler, VideoPlayerMessageHandler.PLAY_COMPLETE));
	}
}
