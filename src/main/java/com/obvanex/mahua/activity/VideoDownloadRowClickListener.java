package com.obvanex.mahua.activity;

import android.view.View;

	class VideoDownloadRowClickListener implements View.OnClickListener {
		final VideoDownloadActivity.DownloadListAdapter adapter;
		private final VideoDownloadActivity.DownloadViewHolder holder;
		private final int position;

		VideoDownloadRowClickListener(VideoDownloadActivity.DownloadListAdapter adapter,
				VideoDownloadActivity.DownloadViewHolder holder, int position) {
			this.adapter = adapter;
			this.holder = holder;
			this.position = position;
		}

		/**
		 * Toggles the checkbox, then stores its new state under this row position in the shared
		 * static checkedMap map.
		 */
		@Override
		public void onClick(View v) {
			// 列表监听：点击整行
			holder.checkBox.toggle();
			VideoDownloadActivity.checkedMap.put(position, holder.checkBox.isChecked());
		}
	}
