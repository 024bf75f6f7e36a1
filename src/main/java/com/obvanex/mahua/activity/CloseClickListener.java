/*
 * Closes the login screen when the attached view is clicked, by finishing the owning activity.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final VipLoginActivity owner;	
	CloseClickListener(VipLoginActivity owner){
		this.owner=owner;
	}

	//点击关闭
	@Override
	public void onClick(View v) {
		owner.finish();
	}

	};
