/*
 * Toggles the overlay controls on a tap of the video area, tracking their state in the player's
 * controlsShown flag. Each time the controls are shown, a new VideoPlayerHideControlsTask thread
 * is started to hide them again after a delay.
 */
package com.obvanex.mahua.activity;

import android.view.View;

/**
 * 视频显示点击事件处理器
 *
 */
class VideoPlayerControlsToggleListener implements View.OnClickListener {

	final VideoPlayer player;

	VideoPlayerControlsToggleListener(VideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}

	@Override
	public void onClick(View v) {
		// While the controls are shown, a tap hides them and clears the flag.
		if (player.controlsShown) {
			player.playButton.setVisibility(View.GONE);
			player.selectLayout.setVisibility(View.GONE);
			player.currentText.setVisibility(View.GONE);
			player.totalText.setVisibility(View.GONE);
			player.topTitleLayout.setVisibility(View.GONE);
			player.controlsShown = false;
		} else {
			// The same five views are hidden in the other branch and by HIDE_CONTROL in
			// VideoPlayerProgressHandler, so any change to this set must be made in all three
			// places.
			player.selectLayout.setVisibility(View.VISIBLE);
			player.playButton.setVisibility(View.VISIBLE);
			player.currentText.setVisibility(View.VISIBLE);
			player.totalText.setVisibility(View.VISIBLE);
			player.topTitleLayout.setVisibility(View.VISIBLE);
			player.controlsShown = true;
			// A new thread is started on every show and is never cancelled here.
			Thread hideControlsThread = new Thread(new VideoPlayerHideControlsTask(this));
			hideControlsThread.start();
		}
	}

}
