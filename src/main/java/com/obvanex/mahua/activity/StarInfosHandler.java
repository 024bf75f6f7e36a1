/*
 * On the UI thread, toggles the comment bar. It then prepares either a new comment (what 1) or a
 * reply (what 2) by setting commentSuffix, parentId and the send label.
 */
package com.obvanex.mahua.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

	class StarInfosHandler extends Handler {
		final StarInfosActivity activity;

		StarInfosHandler(StarInfosActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!activity.commentLayout.isShown())
					activity.commentLayout.setVisibility(View.VISIBLE);
				else
					activity.commentLayout.setVisibility(View.GONE);

				activity.commentSuffix = "";
				activity.commentText.setText("发布");
				activity.parentId = "0";
				break;
			case 2:
				// msg.obj must be a String array of at least three items: [0] becomes parentId,
				// [1] follows the @ in the reply span, and [2] is appended after it.
				String[] info = (String[]) msg.obj;

				if (!activity.commentLayout.isShown())
					activity.commentLayout.setVisibility(View.VISIBLE);
				else
					activity.commentLayout.setVisibility(View.GONE);

				activity.commentSuffix = "//<span class= replyer >@"
						+ info[1] + "</span>" + info[2];

				// An empty info[2] drops the suffix, and an empty info[1] keeps parentId at "0";
				// for example, {"7", "", "hi"} keeps the suffix with parentId "0".
				if (info[2].equals(""))
					activity.commentSuffix = "";
				activity.parentId = "0";
				if (!info[1].equals(""))
					activity.parentId = info[0];
				// Clearing focus and then requesting it moves focus back to the comment box even
				// if it already had it.
				activity.commentEdit.clearFocus();
				activity.commentEdit.requestFocus();
				activity.commentEdit.setText("");
				activity.commentText.setText("回复");
				break;
			}
		}
	}
