package com.obvanex.mahua.activity;

import android.view.View;

	class VideoDownloadEditListener implements View.OnClickListener {
		final VideoDownloadActivity activity;

		VideoDownloadEditListener(VideoDownloadActivity activity) {
			this.activity = activity;

		}

		/**
		 * Leaving edit mode reloads the list, then clears the flag and hides the bar. Entering
		 * shows the bar and reloads the list in edit mode, so the rows get their check boxes and
		 * select all finds them.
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
				activity.refreshList();
				activity.bottomBar.setVisibility(View.VISIBLE);
			}
		}
	}
