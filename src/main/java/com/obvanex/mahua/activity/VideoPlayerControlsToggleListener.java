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
		// Here isBuffering tracks whether the controls are visible. When it is true the controls
		// are shown, so a tap hides them and clears the flag.
		if (player.isBuffering) {
			player.playButton.setVisibility(View.GONE);
			player.selectLayout.setVisibility(View.GONE);
			player.currentText.setVisibility(View.GONE);
			player.totalText.setVisibility(View.GONE);
			player.topTitleLayout.setVisibility(View.GONE);
			player.isBuffering = false;
		} else {
			player.selectLayout.setVisibility(View.VISIBLE);
			player.playButton.setVisibility(View.VISIBLE);
			player.currentText.setVisibility(View.VISIBLE);
			player.totalText.setVisibility(View.VISIBLE);
			player.topTitleLayout.setVisibility(View.VISIBLE);
			player.isBuffering = true;
			// Each time the controls are shown, a separate thread starts that asks for them to be
			// hidden later.
			Thread controlsHiden = new Thread(new VideoPlayerHideControlsTask(this));
			controlsHiden.start();
		}
	}

}
