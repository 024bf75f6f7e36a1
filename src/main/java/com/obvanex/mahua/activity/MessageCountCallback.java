/*
 * Takes the unread message count returned by a request and passes it to the message activity, then
 * signals its handler with message 0.
 */
package com.obvanex.mahua.activity;

import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.net.HttpRequestTask;

class MessageCountCallback implements HttpRequestTask.ResultCallback {

	final MessageActivity activity;

	MessageCountCallback(MessageActivity messageActivity) {
		this.activity = messageActivity;
	}

	@Override
	public void onResult(Object result, Object params) {
		Log.i("MessageActivity", "result = " + result.toString());
		// An empty result only shows a cache toast; any other text must be a whole number, or
		// Integer.valueOf throws.
		if (result.toString().equals("")) {
			Toast.makeText(activity.context, "使用缓存", Toast.LENGTH_SHORT).show();

		} else {
			activity.unreadState = Integer.valueOf(result.toString());
			activity.handler.sendEmptyMessage(0);
		}

	}

}
