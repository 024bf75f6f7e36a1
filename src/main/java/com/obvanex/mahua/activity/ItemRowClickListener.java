/*
 * Lets a tap anywhere on a download row flip that row's checkbox.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class ItemRowClickListener implements View.OnClickListener {

	final MusicDownloadActivity.DownloadAdapter adapter;
	private final MusicDownloadActivity.ViewHolder holder;
	private final int position;

	ItemRowClickListener(MusicDownloadActivity.DownloadAdapter downloadAdapter,
			MusicDownloadActivity.ViewHolder vHolder, int position) {
		this.adapter = downloadAdapter;
		this.holder = vHolder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		holder.checkBox.toggle();
		// The checkbox is read after the toggle, so the shared map stores the new state under this
		// row's position.
		MusicDownloadActivity.checkedItems.put(position, holder.checkBox.isChecked());
	}

}
