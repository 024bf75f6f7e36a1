/*
 * Runs an update check for the control center activity whenever any message arrives; the message's
 * contents are never read.
 */
package com.obvanex.mahua.activity;

import android.os.Handler;
import android.os.Message;

class CtrlCenterHandler extends Handler {

	final CtrlCenterActivity activity;

	CtrlCenterHandler(CtrlCenterActivity ctrlCenterActivity) {
		this.activity = ctrlCenterActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		SettingActivity.checkUpdate(activity, false);

	}

}
