package com.obvanex.mahua.activity;

import android.view.View;

	/**
	 * 右上角按钮：显示或隐藏收藏、分享、排序、举报控制栏
	 */
	class ForumInfosToggleClickListener implements View.OnClickListener {
		final ForumInfosActivity activity;

		ForumInfosToggleClickListener(ForumInfosActivity activity) {
			this.activity = activity;
		}

		/**
		 * toggled tracks whether the control bar is shown; it starts false with the bar hidden.
		 */
		@Override
		public void onClick(View v) {
			if (activity.toggled) {
				activity.controlLayout.setVisibility(View.GONE);
				activity.toggled = false;
			} else {
				activity.controlLayout.setVisibility(View.VISIBLE);
				activity.toggled = true;
			}
		}
	}
