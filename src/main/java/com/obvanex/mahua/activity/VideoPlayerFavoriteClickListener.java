/*
 * Calls favorite only while the static AppConfig.isLoggedIn flag is set; otherwise a long toast
 * asks the user to log in.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.widget.Toast;

import com.obvanex.mahua.util.AppConfig;

/**
 * 点击收藏按钮的事件处理器
 *
 */
class VideoPlayerFavoriteClickListener implements View.OnClickListener {

	final VideoPlayer player;

	VideoPlayerFavoriteClickListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		if (AppConfig.isLoggedIn) {
			player.favorite();// 收藏
		} else {
			Toast.makeText(player.context, "收藏失败,请先登录！",
					Toast.LENGTH_LONG).show();
		}
	}

}
