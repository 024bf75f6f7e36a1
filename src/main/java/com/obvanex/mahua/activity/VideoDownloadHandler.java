/*
 * Applies download service messages to the download list on the UI thread.
 */
package com.obvanex.mahua.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obvanex.mahua.service.DownloadService;

	class VideoDownloadHandler extends Handler {
		final VideoDownloadActivity activity;

		VideoDownloadHandler(VideoDownloadActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DownloadService.MSG_ITEM_UPDATED:
				// 编辑模式下不刷新列表
				if (!activity.editMode) {

					activity.adapter.notifyDataSetChanged();
				}
				break;

			// A processed item triggers a full refreshList, which runs even in edit mode, unlike
			// the update case.
			case DownloadService.MSG_PROCESS_ITEM:
				activity.refreshList();
				break;
			// Code 400 replaces the list with the empty view.
			case 400:
				activity.listView.setVisibility(View.GONE);
				activity.emptyView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
