package com.obvanex.mahua.activity;

import android.view.View;

import java.util.Map;

/**
 * 下载视频编辑模式下的全选/全不选
 */
class SelectAllListener implements View.OnClickListener {

	final VideoDownloadActivity activity;

	SelectAllListener(VideoDownloadActivity videoDownloadActivity) {
		this.activity = videoDownloadActivity;
	}

	@Override
	public void onClick(View v) {
		// selectAllFlag starts false, so the first press checks every row and the next press
		// clears them.
		if (!activity.selectAllFlag) {
			activity.selectAllFlag = true;
			for (Map.Entry<Integer, Boolean> entry : VideoDownloadActivity.checkedMap.entrySet()) {
				entry.setValue(true);
			}
		} else {
			activity.selectAllFlag = false;
			for (Map.Entry<Integer, Boolean> entry : VideoDownloadActivity.checkedMap.entrySet()) {
				entry.setValue(false);
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

}
