/*
 * Closes the photo manager activity when the attached view is clicked and does nothing else.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class PhotoManagerCloseListener implements View.OnClickListener {

	final PhotoManagerActivity activity;

	PhotoManagerCloseListener(PhotoManagerActivity photoManagerActivity) {
		this.activity = photoManagerActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
