package com.obvanex.mahua.activity;

import com.obvanex.mahua.net.PullToRefreshBase;

class OnlineBookRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final OnlineBookActivity activity;

	OnlineBookRefreshListener(OnlineBookActivity onlineBookActivity) {
		this.activity = onlineBookActivity;
	}

	@Override
	public void onRefresh() {
		// MODE_PULL_UP calls viewmore with an empty string argument, unlike the message tabs; other
		// modes reload.
		if (activity.webContainer.getCurrentMode() == PullToRefreshBase.MODE_PULL_UP) {
			activity.webView.loadUrl("javascript:viewmore('')");
			activity.webContainer.onRefreshComplete();
		} else
			activity.webView.reload();

	}

}
