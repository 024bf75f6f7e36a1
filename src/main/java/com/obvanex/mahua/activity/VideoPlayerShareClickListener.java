/*
 * Opens the shared dialog from SettingActivity.showShareDialog using the player's activity context
 * on each click.
 */
package com.obvanex.mahua.activity;

import android.view.View;

/**
 * 点击分享按钮的事件处理器
 *
 */
class VideoPlayerShareClickListener implements View.OnClickListener {

	final VideoPlayer player;

	VideoPlayerShareClickListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		SettingActivity.showShareDialog(player.activityContext);
	}

}
