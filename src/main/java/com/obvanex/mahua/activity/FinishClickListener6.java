package com.obvanex.mahua.activity;

import android.view.View;

/**
 * Closes the photo viewer on any click; the view is ignored.
 */
class FinishClickListener6 implements View.OnClickListener {

	final PhotoManagerActivity activity;

	FinishClickListener6(PhotoManagerActivity pictureActivity) {
		this.activity = pictureActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
