/*
 * Pull-to-refresh of the topic WebView: a pull up runs the page's viewmore() script and ends the
 * refresh at once, and any other pull reloads the page.
 */
package com.obvanex.mahua.activity;

import com.obvanex.mahua.net.PullToRefreshBase;

	class ForumInfosRefreshListener implements
			PullToRefreshBase.OnRefreshListener {
		final ForumInfosActivity activity;

		ForumInfosRefreshListener(ForumInfosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			if (activity.webViewContainer.getCurrentMode() == PullToRefreshBase.MODE_PULL_UP) {
				activity.webView.loadUrl("javascript:viewmore()");
				activity.webViewContainer.onRefreshComplete();
			} else
				activity.webView.reload();
		}
	}
