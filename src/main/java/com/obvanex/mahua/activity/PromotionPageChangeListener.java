/*
 * Keeps the promotion tab bar in step with the pager by clicking the radio button at the newly
 * selected page's index.
 */
package com.obvanex.mahua.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class PromotionPageChangeListener implements ViewPager.OnPageChangeListener {

	final PromotionActivity activity;

	PromotionPageChangeListener(PromotionActivity promotionActivity) {
		this.activity = promotionActivity;
	}

	@Override
	public void onPageSelected(int position) {
		// A missing tab group, or a page index past the last tab, is ignored; the scroll callbacks
		// below do nothing.
		if (activity.navGroup != null && activity.navGroup.getChildCount() > position) {
			RadioButton radio = (RadioButton) activity.navGroup.getChildAt(position);
			radio.performClick();
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
