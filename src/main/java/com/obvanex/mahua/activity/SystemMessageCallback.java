/*
 * Handles the result of a system message request. An empty result only shows a cache toast. A
 * result of "1" hides the red dot, sets the unread state to zero and sends message 0 to the
 * handler. Any other result changes nothing.
 */
package com.obvanex.mahua.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obvanex.mahua.net.HttpRequestTask;

class SystemMessageCallback implements HttpRequestTask.ResultCallback {

	final MessageActivity activity;

	SystemMessageCallback(MessageActivity messageActivity) {
		this.activity = messageActivity;
	}

	@Override
	public void onResult(Object result, Object params) {
		Log.i("MessageActivity", "result system msg = " + result.toString());
		if (result.toString().equals("")) {
			Toast.makeText(activity.context, "使用缓存", Toast.LENGTH_SHORT).show();

		} else if (result.toString().equals("1")) {
			activity.redPoint.setVisibility(View.GONE);
			activity.unreadState = 0;
			activity.handler.sendEmptyMessage(0);
		}
	}

}
