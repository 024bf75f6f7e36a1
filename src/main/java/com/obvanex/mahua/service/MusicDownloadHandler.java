/*
 * Runs on the Looper it was created on and handles progress messages from music download tasks.
 * Unless music downloads are paused, it refreshes that track's notification and forwards
 * MSG_ITEM_UPDATED, with the track's list index in arg1, to the registered UI handler.
 */
package com.obvanex.mahua.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvanex.mahua.model.AudioTrack;

import java.util.List;

class MusicDownloadHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case DownloadService.MSG_PROCESS_ITEM:
			if (!DownloadService.isMusicPaused()) {
				AudioTrack item = (AudioTrack) msg.obj;
				List<AudioTrack> items = DownloadService.musicItems;
				if (items == null) {
					Log.i("DownloadService", "mDownloadMusicItems is null");
					break;
				}
				// indexOf uses equals. It returns -1 for a track no longer in the list, for
				// example one removed by removeMusicItem, and then nothing is shown.
				int index = items.indexOf(item);
				if (index < 0) {
					break;
				}
				DownloadService.showMusicNotification(index);
				if (DownloadService.musicHandler != null) {
					Message m = DownloadService.musicHandler.obtainMessage(DownloadService.MSG_ITEM_UPDATED, index, 0);
					DownloadService.musicHandler.sendMessage(m);
				}
			}
			break;
		}
	}

}
