/*
 * Handler tied to the online book activity; every message it receives is ignored.
 */
package com.obvanex.mahua.activity;

import android.os.Handler;
import android.os.Message;

class OnlineBookHandler extends Handler {

	final OnlineBookActivity activity;

	OnlineBookHandler(OnlineBookActivity onlineBookActivity) {
		this.activity = onlineBookActivity;

	}

	@Override
	public void handleMessage(Message msg) {

	}

}
