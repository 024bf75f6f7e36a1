package com.obvanex.mahua.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MusicDownloadHandler extends Handler {

	final MusicDownloadActivity activity;

	MusicDownloadHandler(MusicDownloadActivity musicDownloadActivity) {
		this.activity = musicDownloadActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		// what 0 rebuilds the list; 1 refreshes rows only outside edit mode; 400 swaps the list
		// for the empty view.
		switch (msg.what) {
		case 0:

			activity.refreshList();
			break;
		case 1:
			if (!activity.editMode) {
				activity.adapter.notifyDataSetChanged();
			}
			break;
		case 400:
			activity.listView.setVisibility(View.GONE);
			activity.noDataLayout.setVisibility(View.VISIBLE);
			break;
		}

	}

}
