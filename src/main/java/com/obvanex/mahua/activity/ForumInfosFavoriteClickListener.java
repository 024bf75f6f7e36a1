/*
 * Favourite button of a topic screen: a click calls addFavorite only while a user is logged in,
 * and otherwise shows a toast asking for a login.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.widget.Toast;

import com.obvanex.mahua.util.AppConfig;

	/**
	 * 点击收藏的事件处理器
	 */
	class ForumInfosFavoriteClickListener implements View.OnClickListener {
		final ForumInfosActivity activity;

		ForumInfosFavoriteClickListener(ForumInfosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (AppConfig.isLoggedIn) {
				activity.addFavorite();// 收藏
			} else {
				Toast.makeText(activity.activityContext, "收藏失败,请先登录！",
						Toast.LENGTH_LONG).show();
			}
		}
	}
