package com.obvanex.mahua.activity;

import android.view.View;

class EditToggleClickListener implements View.OnClickListener {

	final MusicDownloadActivity activity;

	EditToggleClickListener(MusicDownloadActivity musicDownloadActivity) {
		this.activity = musicDownloadActivity;
	}

	@Override
	public void onClick(View v) {
		// Leaving edit mode rebuilds the list before the flag is cleared; entering it shows the
		// bottom bar and rebuilds the list in edit mode, so select all finds every row.
		if (activity.editMode) {
			activity.refreshList();
			activity.editMode = false;
			activity.bottomLayout.setVisibility(View.GONE);
		} else {
			activity.editMode = true;
			activity.refreshList();
			activity.bottomLayout.setVisibility(View.VISIBLE);
		}
	}

}
