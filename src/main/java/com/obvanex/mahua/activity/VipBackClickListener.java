/*
 * Back button: steps the shared web view back and shows the info button again, or finishes the
 * activity when there is no history.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class VipBackClickListener implements View.OnClickListener {
	final VipOtherActivity owner;
	VipBackClickListener(VipOtherActivity owner){
		this.owner=owner;
	}

	//返回
	@Override
	public void onClick(View v) {
		if(owner.currentWebView.canGoBack()){
			VipOtherActivity.currentWebView.goBack();
			owner.infoButton.setVisibility(View.VISIBLE);
		}else{
			owner.finish();
		}

	}};
