/*
 * Sends clicks on the topic's share control to SettingActivity's share dialog, shown on the topic
 * activity's context.
 */
package com.obvanex.mahua.activity;

import android.view.View;

	/**
	 * 点击分享的事件处理器
	 */
	class ForumInfosShareClickListener implements View.OnClickListener {
		/**
		 * Its activityContext is read at each click.
		 */
		final ForumInfosActivity activity;

		ForumInfosShareClickListener(ForumInfosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Opens the share dialog owned by SettingActivity.
			SettingActivity.showShareDialog(activity.activityContext);
		}
	}
