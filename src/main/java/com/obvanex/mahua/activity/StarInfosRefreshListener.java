package com.obvanex.mahua.activity;

import com.obvanex.mahua.net.PullToRefreshBase;

	class StarInfosRefreshListener implements
			PullToRefreshBase.OnRefreshListener {
		final StarInfosActivity activity;

		StarInfosRefreshListener(StarInfosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			// Pull-up mode loads more through the page's viewmore() script and ends the refresh at once.
			// Any other mode reloads the whole page.
			if (activity.refreshWebView.getCurrentMode() == PullToRefreshBase.MODE_PULL_UP) {
				activity.webView.loadUrl("javascript:viewmore()");
				activity.refreshWebView.onRefreshComplete();
			} else
				activity.webView.reload();
		}
	}
