package com.obvanex.mahua.activity;

import android.widget.CompoundButton;

	class VideoHistoryCheckListener implements CompoundButton.OnCheckedChangeListener {
		final VideoHistoryActivity.HistoryListAdapter adapter;
		private final VideoHistoryActivity.HistoryViewHolder holder;
		private final int position;

		VideoHistoryCheckListener(VideoHistoryActivity.HistoryListAdapter adapter,
				VideoHistoryActivity.HistoryViewHolder holder, int position) {
			this.adapter = adapter;
			this.holder = holder;
			this.position = position;
		}

		/**
		 * If button is this checkbox, setChecked sees an unchanged value and does not fire again.
		 * The state is stored by position in the shared checkedMap map.
		 */
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// 列表监听：选择框
			holder.checkBox.setChecked(isChecked);
			VideoHistoryActivity.checkedMap.put(position, isChecked);
		}
	}
