/*
 * Keeps the photo manager title showing the selected image as a one-based index over the total
 * count.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.widget.AdapterView;

class PhotoPageSelectedListener implements AdapterView.OnItemSelectedListener {

	final PhotoManagerActivity activity;

	PhotoPageSelectedListener(PhotoManagerActivity photoManagerActivity) {
		this.activity = photoManagerActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is reduced modulo the image count: position 7 with 5 images shows 3/5. An
		// empty list throws ArithmeticException here.
		int currIndex = (position % PhotoManagerActivity.galleryImages.size());

		activity.titleView.setText((currIndex + 1) + "/" + PhotoManagerActivity.galleryImages.size());

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
