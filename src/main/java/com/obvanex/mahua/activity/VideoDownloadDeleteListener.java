/*
 * In edit mode, deletes the checked items and then calls toggleEditMode; outside edit mode, the
 * click only calls toggleEditMode.
 */
package com.obvanex.mahua.activity;

import android.view.View;

	class VideoDownloadDeleteListener implements View.OnClickListener {
		final VideoDownloadActivity activity;

		VideoDownloadDeleteListener(VideoDownloadActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.editMode) {
				activity.deleteChecked();
			}
			activity.toggleEditMode();
		}
	}
