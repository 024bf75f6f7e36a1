/*
 * Closes the message activity when the attached view is clicked and does nothing else.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final MessageActivity activity;

	FinishClickListener(MessageActivity messageActivity) {
		this.activity = messageActivity;
	}

	@Override
	public void onClick(View v) {

		activity.finish();

	}

}
