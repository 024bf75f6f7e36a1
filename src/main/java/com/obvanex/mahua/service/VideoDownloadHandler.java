/*
 * Runs on the Looper it was created on and handles progress messages from video download tasks.
 * Unless video downloads are paused, it refreshes that item's notification and forwards
 * MSG_ITEM_UPDATED, with the item's list index in arg1, to the registered UI handler.
 */
package com.obvanex.mahua.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvanex.mahua.model.ResourceTask;

import java.util.List;

class VideoDownloadHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case DownloadService.MSG_PROCESS_ITEM:
			if (!DownloadService.isVideoPaused()) {
				ResourceTask item = (ResourceTask) msg.obj;
				List<ResourceTask> items = DownloadService.videoItems;
				if (items == null) {
					Log.i("DownloadService", "mDownloadVideoItems is null");
					break;
				}
				// indexOf uses equals. It returns -1 for an item no longer in the list, for
				// example one removed by removeVideoItem, and then nothing is shown.
				int index = items.indexOf(item);
				if (index < 0) {
					break;
				}
				DownloadService.showVideoNotification(index);
				if (DownloadService.videoHandler != null) {
					Message m = DownloadService.videoHandler.obtainMessage(DownloadService.MSG_ITEM_UPDATED, index, 0);
					DownloadService.videoHandler.sendMessage(m);
				}
			}
			break;
		}
	}

}
