/*
 * Queues the current video for download only when external storage is mounted and DownloadService
 * does not already list a task for this video. Each click that queues a task flips the player's
 * downloadQueued flag.
 */
package com.obvanex.mahua.activity;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.obvanex.mahua.model.ResourceTask;
import com.obvanex.mahua.service.DownloadService;

import java.util.List;

/**
 * 点击视频下载按钮
 *
 */
class VideoPlayerDownloadClickListener implements View.OnClickListener {

	final VideoPlayer player;

	VideoPlayerDownloadClickListener(VideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}

	@Override
	public void onClick(View v) {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			List<ResourceTask> taskList = DownloadService.getVideoItems();
			// A task whose getType() equals the player's videoId counts as already downloaded, and
			// the click returns without queuing anything.
			for (ResourceTask resourceTask : taskList) {
				if (resourceTask.getType() == player.videoId) {
					Toast.makeText(player.context, "资源已下载",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			Toast.makeText(player.context, "资源已加入下载列表，请等待...",
					Toast.LENGTH_SHORT).show();
			// The new task is added with the current downloadQueued value, and that flag is flipped
			// afterwards.
			DownloadService.addVideoItem(new ResourceTask(player.playUrl, player.videoTitle, player.fileName,
					player.videoId), player.downloadQueued);
			if (player.downloadQueued) {
				player.downloadQueued = false;
			} else {
				player.downloadQueued = true;
			}
		} else {
			Toast.makeText(player.context, "未有SD卡", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
