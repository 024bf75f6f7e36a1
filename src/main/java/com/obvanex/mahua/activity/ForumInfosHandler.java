/*
 * Handles the topic page's messages on the UI thread: what 1 and 2 both toggle the comment box and
 * set the reply state (extraContent, parentId, button label) that the comment callback resets
 * after a post.
 */
package com.obvanex.mahua.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

	class ForumInfosHandler extends Handler {
		final ForumInfosActivity activity;

		ForumInfosHandler(ForumInfosActivity activity) {
			super();
			this.activity = activity;
		}

		/**
		 * what 1 (util.showComment) toggles the box for a new top-level comment with parentId "0".
		 * what 2 (util.replyComment) toggles it as a reply.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!activity.commentContainer.isShown())
					activity.commentContainer.setVisibility(View.VISIBLE);
				else
					activity.commentContainer.setVisibility(View.GONE);

				activity.extraContent = "";
				activity.commentText.setText("发布");
				activity.parentId = "0";
				break;
			case 2:
				String[] info = (String[]) msg.obj;

				if (!activity.commentContainer.isShown())
					activity.commentContainer.setVisibility(View.VISIBLE);
				else
					activity.commentContainer.setVisibility(View.GONE);

				// info holds the parent id, the name replied to and the quoted text;
				// {"12","ann","hi"} gives "//<span class= replyer >@ann</span>hi" and parentId
				// "12".
				activity.extraContent = "//<span class= replyer >@"
						+ info[1] + "</span>" + info[2];

				if (info[2].equals(""))
					activity.extraContent = "";
				// An empty quoted text drops the quote, and an empty name leaves parentId "0", so
				// the comment posts as top-level.
				activity.parentId = "0";
				if (!info[1].equals(""))
					activity.parentId = info[0];
				activity.titleEdit.clearFocus();
				activity.titleEdit.requestFocus();
				activity.titleEdit.setText("");
				activity.commentText.setText("回复");
				break;
			}
		}
	}
