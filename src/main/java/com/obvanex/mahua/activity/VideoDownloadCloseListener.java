/*
 * Finishes the download activity when the close button is clicked, without touching the list or
 * edit mode.
 */
package com.obvanex.mahua.activity;

import android.view.View;

	class VideoDownloadCloseListener implements View.OnClickListener {
		final VideoDownloadActivity activity;

		VideoDownloadCloseListener(VideoDownloadActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// 按钮监听：结束当前窗口
			activity.finish();
		}
	}
