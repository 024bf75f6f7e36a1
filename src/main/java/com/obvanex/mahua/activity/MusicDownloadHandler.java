/*
 * Applies download service events to the music download screen. A processed item rebuilds the
 * list, and message 400 replaces the list with the no-data layout.
 */
package com.obvanex.mahua.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obvanex.mahua.service.DownloadService;

class MusicDownloadHandler extends Handler {

	final MusicDownloadActivity activity;

	MusicDownloadHandler(MusicDownloadActivity musicDownloadActivity) {
		this.activity = musicDownloadActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case DownloadService.MSG_PROCESS_ITEM:

			activity.refreshList();
			break;
		case DownloadService.MSG_ITEM_UPDATED:
			// Item updates redraw rows only outside edit mode; in edit mode the list is left as it
			// is.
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
