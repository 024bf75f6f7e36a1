/*
 * Accepts MediaPlayer buffering percentage updates and ignores them; the stored player reference
 * is not used.
 */
package com.obvanex.mahua.activity;

import android.media.MediaPlayer;

/**
 * 播放器缓冲事件处理器
 *
 */
class VideoPlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final VideoPlayer player;

	VideoPlayerBufferingListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}
}
