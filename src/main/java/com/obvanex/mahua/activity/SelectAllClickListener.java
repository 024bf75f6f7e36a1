/*
 * Select-all button of the music download edit mode: alternately checks and clears every row in
 * the shared checkedItems map, then redraws the list.
 */
package com.obvanex.mahua.activity;

import android.view.View;

import java.util.Map;

/**
 * 下载音乐编辑模式下的全选/全不选
 */
class SelectAllClickListener implements View.OnClickListener {

	final MusicDownloadActivity activity;
	/**
	 * Starts true, so the first press checks every row; it flips on each press whatever single
	 * rows were changed by hand.
	 */
	private boolean selectAll = true;

	SelectAllClickListener(MusicDownloadActivity musicDownloadActivity) {
		this.activity = musicDownloadActivity;
	}

	@Override
	public void onClick(View v) {
		if (selectAll) {
			selectAll = false;
			for (Map.Entry<Integer, Boolean> entry : MusicDownloadActivity.checkedItems.entrySet()) {
				entry.setValue(true);
			}
		} else {
			selectAll = true;
			for (Map.Entry<Integer, Boolean> entry : MusicDownloadActivity.checkedItems.entrySet()) {
				entry.setValue(false);
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

}
