package com.obvanex.mahua.activity;

import android.view.View;

	/**
	 * 点击排序：按回复时间正序/倒序重新加载帖子页面
	 */
	class ForumInfosOrderClickListener implements View.OnClickListener {
		final ForumInfosActivity activity;
		// The topic page lists replies newest first, so the first press asks for oldest first.
		private boolean ascending = false;

		ForumInfosOrderClickListener(ForumInfosActivity activity) {
			this.activity = activity;
		}

		/**
		 * fitUrl already carries the topic id as a query, so the order is appended with "&".
		 */
		@Override
		public void onClick(View v) {
			ascending = !ascending;
			activity.webView.loadUrl(activity.fitUrl + "&order=" + (ascending ? "asc" : "desc"));
		}
	}
