/*
 * Passes each click on the report control to the activity's addBlacklist call; the clicked view is
 * ignored.
 */
package com.obvanex.mahua.activity;

import android.view.View;

	/**
	 * 点击举报的事件处理器
	 */
	class ForumInfosReportClickListener implements View.OnClickListener {
		final ForumInfosActivity activity;

		ForumInfosReportClickListener(ForumInfosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.addBlacklist();
		}
	}
