/*
 * Ends the welcome screen on any message, whatever its what value, by opening CtrlCenterActivity
 * and finishing itself.
 */
package com.obvanex.mahua.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler{
	final WelcomeActivity owner;
	WelcomeHandler(WelcomeActivity owner){
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
			Intent intent = new Intent(owner, CtrlCenterActivity.class);
			owner.startActivity(intent);
			owner.finish();
	}}
