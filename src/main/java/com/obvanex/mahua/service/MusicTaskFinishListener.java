package com.obvanex.mahua.service;

import com.obvanex.mahua.net.AsyncVideoLoader;

class MusicTaskFinishListener implements AsyncVideoLoader.VideoLoadListener {
	@Override
	public void onFinished(AsyncVideoLoader task) {
		// Removing the finished task lets addMusicItem start the item again.
		DownloadService.musicTasks.remove(task);
	}
}
