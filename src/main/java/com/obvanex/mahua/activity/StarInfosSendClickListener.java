/*
 * Posts the comment text with type "star". If the text is blank after trimming, a toast asks for
 * input instead.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.widget.Toast;

	class StarInfosSendClickListener implements View.OnClickListener {
		final StarInfosActivity activity;

		StarInfosSendClickListener(StarInfosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.commentEdit.getText().toString().trim().equals("")) {
				Toast.makeText(activity.context, "请输入内容", 1200).show();
			} else {
				// The untrimmed text is posted, so leading and trailing spaces are kept.
				activity.postComment(activity.commentEdit.getText().toString(),
						"star");
			}
		}
	}
