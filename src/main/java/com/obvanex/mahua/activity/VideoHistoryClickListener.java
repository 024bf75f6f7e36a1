/*
 * Opens VideoHistoryActivity from the video screen, and the video activity stays on the back
 * stack.
 */
package com.obvanex.mahua.activity;

import android.content.Intent;
import android.view.View;

	class VideoHistoryClickListener implements View.OnClickListener {
		final VideoActivity activity;

		VideoHistoryClickListener(VideoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, VideoHistoryActivity.class);
			activity.startActivity(intent);
		}
	}
