/*
 * In edit mode, deletes the selected downloads and then toggles edit mode; outside edit mode, a
 * click only toggles the mode.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final MusicDownloadActivity activity;

	DeleteClickListener(MusicDownloadActivity musicDownloadActivity) {
		this.activity = musicDownloadActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.editMode)
			activity.deleteSelected();
		activity.toggleEditMode();
	}

}
