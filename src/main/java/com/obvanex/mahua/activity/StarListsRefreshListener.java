package com.obvanex.mahua.activity;

import com.obvanex.mahua.net.PullToRefreshBase;

	class StarListsRefreshListener implements
			PullToRefreshBase.OnRefreshListener {
		final StarListsActivity activity;

		StarListsRefreshListener(StarListsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			// Pull-up mode calls the page's viewmore() script and ends the refresh at once. Other modes
			// reload the page.
			if (activity.refreshWebView.getCurrentMode() == PullToRefreshBase.MODE_PULL_UP) {
				activity.webView.loadUrl("javascript:viewmore()");

				activity.refreshWebView.onRefreshComplete();
			} else
				activity.webView.reload();
		}
	}
