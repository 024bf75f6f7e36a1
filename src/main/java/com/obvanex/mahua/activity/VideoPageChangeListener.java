/*
 * Keeps the tab bar in step with swiping: selecting a page clicks the navGroup child at the same
 * index.
 */
package com.obvanex.mahua.activity;

import android.support.v4.view.ViewPager;

	class VideoPageChangeListener implements ViewPager.OnPageChangeListener {
		final VideoActivity activity;

		VideoPageChangeListener(VideoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The null and count checks skip pages that have no matching tab; for example, page 5
			// with only 5 tabs clicks nothing.
			if (activity.navGroup != null
					&& activity.navGroup.getChildCount() > position) {
				activity.navGroup
						.getChildAt(position).performClick();
			}
		}
	}
