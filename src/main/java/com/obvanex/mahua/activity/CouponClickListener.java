/*
 * On click, loads the coupon home page into the current web view and hides the info button; the
 * URL is built from the app front URL and the coupon string resource.
 */
package com.obvanex.mahua.activity;

import android.view.View;

import com.obvanex.mahua.R;
import com.obvanex.mahua.util.AppConfig;

class CouponClickListener implements View.OnClickListener {
	final VipOtherActivity owner;
	CouponClickListener(VipOtherActivity owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		String couponHomeUrl=AppConfig.getAppFrontUrl(owner.context, R.string.coupon);
		owner.currentWebView.loadUrl(couponHomeUrl);
		owner.infoButton.setVisibility(View.INVISIBLE);
		
	}
}
