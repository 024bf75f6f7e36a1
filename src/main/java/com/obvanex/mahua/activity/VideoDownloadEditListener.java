package com.obvanex.mahua.activity;

import android.view.View;

	class VideoDownloadEditListener implements View.OnClickListener {
		final VideoDownloadActivity activity;

		VideoDownloadEditListener(VideoDownloadActivity activity) {
			this.activity = activity;

		}

		/**
		 * Leaving edit mode reloads the list, then clears the flag and hides the bar. Entering
		 * only shows the bar.
		 */
		@Override
		public void onClick(View v) {
			// 按钮监听：切换编辑模式
			if (activity.editMode) {
				activity.refreshList();
				activity.editMode = false;
				activity.bottomBar.setVisibility(View.GONE);
			} else {
				activity.editMode = true;
				activity.bottomBar.setVisibility(View.VISIBLE);
			}
		}
	}
