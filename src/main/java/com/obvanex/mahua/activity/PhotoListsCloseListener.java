/*
 * Closes the photo list activity when the attached view is clicked.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class PhotoListsCloseListener implements View.OnClickListener {

	final PhotoListsActivity activity;

	PhotoListsCloseListener(PhotoListsActivity photoListsActivity) {
		this.activity = photoListsActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
