/*
 * Receives the MediaPlayer prepared event and ignores it.
 */
package com.obvanex.mahua.activity;

import android.media.MediaPlayer;

/**
 * 播放器准备播放事件程序处理器
 *
 */
class VideoPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoPlayer player;

	VideoPlayerPreparedListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}
}
