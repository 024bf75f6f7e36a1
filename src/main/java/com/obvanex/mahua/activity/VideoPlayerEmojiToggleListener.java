/*
 * Shows or hides the emoji grid under the comment editor.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 表情面板显示切换
 *
 */
class VideoPlayerEmojiToggleListener implements View.OnClickListener {
	final VideoPlayer player;

	VideoPlayerEmojiToggleListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		if (player.emojiGrid.isShown()) {
			player.emojiGrid.setVisibility(View.GONE);
		} else {
			// Opening the grid also hides the soft keyboard, so the grid and the keyboard are not
			// shown together.
			player.emojiGrid.setVisibility(View.VISIBLE);
			((InputMethodManager) player.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(player.commentEdit.getWindowToken(), 0);
		}
	}
}
