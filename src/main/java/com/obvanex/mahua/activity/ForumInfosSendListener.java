package com.obvanex.mahua.activity;

import android.view.View;
import android.widget.Toast;

	class ForumInfosSendListener implements View.OnClickListener {
		final ForumInfosActivity activity;

		ForumInfosSendListener(ForumInfosActivity activity) {
			this.activity = activity;
		}

		/**
		 * Whitespace-only input gets a toast. Otherwise the untrimmed text is posted with type
		 * "bbs".
		 */
		@Override
		public void onClick(View v) {
			if (activity.titleEdit.getText().toString().trim().equals("")) {
				Toast.makeText(activity.activityContext, "请输入内容", 1200).show();
			} else {
				activity.postComment(activity.titleEdit.getText().toString(),
						"bbs");
			}
		}
	}
