/*
 * Records a row's checkbox state by list position in the static VideoDownloadActivity.checkedMap,
 * so the state is held by position rather than in the row view.
 */
package com.obvanex.mahua.activity;

import android.widget.CompoundButton;

	class VideoDownloadCheckListener implements CompoundButton.OnCheckedChangeListener {
		final VideoDownloadActivity.DownloadListAdapter adapter;
		private final int position;

		VideoDownloadCheckListener(VideoDownloadActivity.DownloadListAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// 列表监听：选择框
			VideoDownloadActivity.checkedMap.put(position, isChecked);
		}
	}
