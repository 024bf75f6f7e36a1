/*
 * Binds one download-list row's button to an action. state, video and holder are fixed at
 * construction, so a row whose state changes needs a new listener to act differently.
 */
package com.obvanex.mahua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvanex.mahua.model.ResourceTask;
import com.obvanex.mahua.service.DownloadService;

	/**
	 * The branch depends on the state value passed in: 0 plays the file, 1 and 3 queue the task
	 * with DownloadService, and any other value does nothing.
	 */
	class VideoDownloadActionListener implements View.OnClickListener {
		final VideoDownloadActivity.DownloadListAdapter adapter;
		private final int state;
		private final ResourceTask video;
		private final VideoDownloadActivity.DownloadViewHolder holder;

		VideoDownloadActionListener(VideoDownloadActivity.DownloadListAdapter adapter, int state,
				ResourceTask video, VideoDownloadActivity.DownloadViewHolder holder) {
			this.adapter = adapter;
			this.state = state;
			this.video = video;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// 列表监听：下载操作或播放操作
			switch (state) {
			case 0:
				Intent intent = new Intent();
				// Uses the adapter's activity context to launch VideoPlayer with the task as a
				// Serializable extra under "VideoInfo".
				intent.setClass(adapter.activity.context, VideoPlayer.class);
				Bundle extras = new Bundle();
				extras.putSerializable("VideoInfo", video);
				intent.putExtras(extras);
				intent.putExtra("identifier", 2);// 播放本地另外的video用2标识，用1标识history中的video：
				adapter.activity.context.startActivity(intent); // 启动播放器
				break;
			case 1:
				// Queues the task first and then switches the row to its in-progress look.
				DownloadService.addVideoItem(video, false);
				// 操作后需将按钮和按钮父容器进行相反的显示操作，区分按钮点击前和点击后的状态
				holder.controlText.setVisibility(View.GONE);
				holder.middleLayout.setVisibility(View.VISIBLE);
				break;
			// Has the same result as case 1, but the row views change before the task is queued.
			case 3:
				// 操作后需将按钮和按钮父容器进行相反的显示操作，区分按钮点击前和点击后的状态
				holder.controlText.setVisibility(View.GONE);
				holder.middleLayout.setVisibility(View.VISIBLE);
				DownloadService.addVideoItem(video, false);
				break;
			default:
				break;
			}
		}
	}
