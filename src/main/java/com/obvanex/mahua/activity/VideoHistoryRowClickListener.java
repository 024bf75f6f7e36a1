package com.obvanex.mahua.activity;

import android.view.View;

	class VideoHistoryRowClickListener implements View.OnClickListener {
		final VideoHistoryActivity.HistoryListAdapter adapter;
		private final VideoHistoryActivity.HistoryViewHolder holder;
		private final int position;

		VideoHistoryRowClickListener(VideoHistoryActivity.HistoryListAdapter adapter,
				VideoHistoryActivity.HistoryViewHolder holder, int position) {
			this.adapter = adapter;
			this.holder = holder;
			this.position = position;
		}

		/**
		 * Toggles the checkbox, then stores its new state by position in the shared static
		 * checkedMap map.
		 */
		@Override
		public void onClick(View v) {
			// 列表监听：点击整行
			holder.checkBox.toggle();
			VideoHistoryActivity.checkedMap.put(position, holder.checkBox.isChecked());
		}
	}
