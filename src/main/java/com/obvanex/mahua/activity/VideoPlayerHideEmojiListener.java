package com.obvanex.mahua.activity;

import android.view.View;

/**
 * Hides the emoji grid whenever its view is clicked.
 */
class VideoPlayerHideEmojiListener implements View.OnClickListener {

	final VideoPlayer player;
	
	VideoPlayerHideEmojiListener(VideoPlayer player) {
		this.player = player;
	}
	
	@Override
	public void onClick(View v) {
		player.emojiGrid.setVisibility(View.GONE);
	}

}
