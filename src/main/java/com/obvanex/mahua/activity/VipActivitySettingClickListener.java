/*
 * Opens SettingActivity on a click, started from the VipActivity that this listener holds.
 */
package com.obvanex.mahua.activity;

import android.content.Intent;
import android.view.View;

/**
 * 进入设置界面事件处理器
 *
 */
class VipActivitySettingClickListener implements View.OnClickListener {

	final VipActivity activity;
	
	VipActivitySettingClickListener(VipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}

}
