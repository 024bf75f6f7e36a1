package com.obvanex.mahua.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

	class VideoHistoryItemClickListener implements AdapterView.OnItemClickListener {
		final VideoHistoryActivity activity;

		VideoHistoryItemClickListener(VideoHistoryActivity activity) {
			this.activity = activity;
		}

		/**
		 * The item's title is sent as the "url" extra. items must hold ImageInfo items, and
		 * position must lie within it.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 权作列表监听：点击开始视频播放操作
			Intent intent = new Intent();
			intent.setClass(activity, VideoPlayer.class);
			intent.putExtra("identifier", 1); // 历史记录中的视频用1标识
			intent.putExtra("url", activity.items.get(position).getTitle());
			activity.startActivity(intent);
		}
	}
