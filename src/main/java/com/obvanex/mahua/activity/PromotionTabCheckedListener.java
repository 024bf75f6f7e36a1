/*
 * Reacts to a promotion tab change by moving the pager, scrolling the tab strip and applying tab
 * 1's login and refresh rules. The checked id is used both as a child index in the tab group and
 * as a pager page.
 */
package com.obvanex.mahua.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obvanex.mahua.R;
import com.obvanex.mahua.util.AppConfig;

class PromotionTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final PromotionActivity activity;

	PromotionTabCheckedListener(PromotionActivity promotionActivity) {
		this.activity = promotionActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radioButton = (RadioButton) activity.navGroup
				.getChildAt(checkedId);
		if (radioButton != null) {
			activity.viewPager.setCurrentItem(checkedId);
			int scrollX;
			// For tabs after 1, the strip scrolls so the checked tab sits where tab 1 starts: a
			// left of 300 minus 100 scrolls to 200. For tabs 0 and 1 the target is negative, which
			// scrolls to the start.
			if (checkedId > 1)
				scrollX = radioButton.getLeft();
			else
				scrollX = 0;
			activity.navScrollView.smoothScrollTo(
					scrollX
							- activity.navGroup.getChildAt(1)
									.getLeft(), 0);
		}

		if (checkedId == 1) {
			activity.rightButton.setVisibility(View.INVISIBLE);
			// An empty url for tab 1 opens the login activity with type 1 and closes this screen.
			if (activity.urls[1].equals("")) {
				Intent intent = new Intent();
				intent.setClass(activity.context, VipLoginActivity.class);
				intent.putExtra("url", AppConfig.getAppFrontUrl(
						activity.context, R.string.user_login_link));
				intent.putExtra("type", 1);
				activity.context.startActivity(intent);
				activity.finish();
			}

			// The static needsRefresh flag makes the fragments rebuild once, after which the flag
			// is cleared.
			if (PromotionActivity.needsRefresh) {
				activity.pagerAdapter.setFragments(activity.buildFragments());
				PromotionActivity.needsRefresh = false;
			}

		} else
			activity.rightButton.setVisibility(View.VISIBLE);
	}

}
