/*
 * On click, calls releasePlayer and then finish on the player, in that order, so the release runs
 * before the activity closes.
 */
package com.obvanex.mahua.activity;

import android.view.View;

/**
 * 返回事件按钮处理器
 *
 */
class VideoPlayerBackClickListener implements View.OnClickListener {

	final VideoPlayer player;

	VideoPlayerBackClickListener(VideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}

	@Override
	public void onClick(View v) {
		player.releasePlayer();
		player.finish();
	}
}
