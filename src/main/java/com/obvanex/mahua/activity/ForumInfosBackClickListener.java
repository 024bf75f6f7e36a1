/*
 * Back button of a forum topic screen: goes back one page in the topic's WebView, or finishes the
 * activity once its history is empty.
 */
package com.obvanex.mahua.activity;

import android.view.View;

	class ForumInfosBackClickListener implements View.OnClickListener {
		final ForumInfosActivity activity;

		ForumInfosBackClickListener(ForumInfosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.webView.canGoBack())
				activity.webView.goBack();
			else
				activity.finish();
		}
	}
