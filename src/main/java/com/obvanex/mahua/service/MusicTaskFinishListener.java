/*
 * Removes a finished music task from the service's running-task list.
 */
package com.obvanex.mahua.service;

import com.obvanex.mahua.net.MusicLoadTask;

class MusicTaskFinishListener implements MusicLoadTask.LoadListener {
	@Override
	public void onFinished(MusicLoadTask task) {
		DownloadService.musicTasks.remove(task);
	}
}
