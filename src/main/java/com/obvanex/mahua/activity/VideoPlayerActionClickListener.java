/*
 * Forwards each click on its view to VideoPlayer.toggleFullscreen and keeps no state of its own.
 */
package com.obvanex.mahua.activity;

import android.view.View;

/**
 * 全屏幕事件处理器
 *
 */
class VideoPlayerActionClickListener implements View.OnClickListener {

	final VideoPlayer player;

	VideoPlayerActionClickListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		player.toggleFullscreen();
	}
}
