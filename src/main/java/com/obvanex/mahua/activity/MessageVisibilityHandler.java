/*
 * Refreshes the unread marker when any message reaches this handler, using the activity's current
 * unreadState and ignoring the message's contents.
 */
package com.obvanex.mahua.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the unread red point while unreadState is 1 and hides it otherwise.
 */
class MessageVisibilityHandler extends Handler {

	final MessageActivity activity;

	MessageVisibilityHandler(MessageActivity messageActivity) {
		this.activity = messageActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// While redPoint is null, neither branch runs and the message has no effect.
		if (activity.unreadState == 1 && activity.redPoint != null) {
			activity.redPoint.setVisibility(View.VISIBLE);
		} else if (activity.unreadState != 1 && activity.redPoint != null) {
			activity.redPoint.setVisibility(View.GONE);
		}
	}

}
