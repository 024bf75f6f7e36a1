/*
 * Adapts ViewPager page changes to a one-method PageSelectedListener: scroll events are ignored
 * and only the selected index is forwarded, so the listener must be non-null by the first
 * selection.
 */
package com.obvanex.mahua.listeners;

import android.support.v4.view.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	private PageSelectedListener listener;
	
	public PageChangeListener(PageSelectedListener listener){
		this.listener = listener;
	}

	public static interface PageSelectedListener {
		void onPageSelected(int index);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		
	}

	@Override
	public void onPageSelected(int index) {
		listener.onPageSelected(index);
	}

}
