/*
 * Records a row's check state in the download activity's shared checkedItems map, keyed by the row
 * position fixed when the listener was built.
 */
package com.obvanex.mahua.activity;

import android.widget.CompoundButton;

class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final MusicDownloadActivity.DownloadAdapter adapter;
	private final int position;

	ItemCheckedChangeListener(MusicDownloadActivity.DownloadAdapter downloadAdapter, int position) {
		this.adapter = downloadAdapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		MusicDownloadActivity.checkedItems.put(position, isChecked);
	}

}
