/*
 * Removes a finished video task from the service's running-task list.
 */
package com.obvanex.mahua.service;

import com.obvanex.mahua.net.VideoLoadTask;

class VideoTaskFinishListener implements VideoLoadTask.LoadListener {
	@Override
	public void onLoadFinished(VideoLoadTask task) {
		DownloadService.videoTasks.remove(task);
	}
}
