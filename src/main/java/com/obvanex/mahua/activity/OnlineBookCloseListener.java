/*
 * Closes the online book activity when the attached view is clicked.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class OnlineBookCloseListener implements View.OnClickListener {

	final OnlineBookActivity activity;

	OnlineBookCloseListener(OnlineBookActivity onlineBookActivity) {
		this.activity = onlineBookActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
