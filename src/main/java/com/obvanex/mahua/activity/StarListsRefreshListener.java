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
			// Mode 2 calls the page's viewmore() script and ends the refresh at once. Other modes
			// reload the page.
			if (activity.refreshWebView.getCurrentMode() == 2) {
				activity.webView.loadUrl("javascript:viewmore()");

				activity.refreshWebView.onRefreshComplete();
			} else
				activity.webView.reload();
		}
	}
