/*
 * Maps the two guide tab views to pages 0 and 1 of the message activity's pager, moving the pager
 * and marking the matching tab together.
 */
package com.obvanex.mahua.activity;

import android.view.View;

import com.obvanex.mahua.R;

class GuideTabClickListener implements View.OnClickListener {

	final MessageActivity activity;

	GuideTabClickListener(MessageActivity messageActivity) {
		this.activity = messageActivity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.tv_guid1:

			activity.viewPager.setCurrentItem(0);
			activity.selectTab(0);

			break;
		case R.id.tv_guid2:

			activity.viewPager.setCurrentItem(1);
			activity.selectTab(1);

			break;

		// Clicks from any other view are ignored.
		default:

			break;
		}

	}

}
