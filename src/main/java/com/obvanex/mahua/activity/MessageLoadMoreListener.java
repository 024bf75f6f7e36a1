package com.obvanex.mahua.activity;

import com.obvanex.mahua.net.PullToRefreshBase;

class MessageLoadMoreListener implements PullToRefreshBase.OnRefreshListener {

	final MessageActivity activity;

	MessageLoadMoreListener(MessageActivity messageActivity) {
		this.activity = messageActivity;
	}

	@Override
	public void onRefresh() {
		// MODE_PULL_UP runs the page's own viewmore() script and ends the refresh at once; any other
		// mode reloads the page.
		if (activity.firstRefreshWebView.getCurrentMode() == PullToRefreshBase.MODE_PULL_UP) {
			activity.firstWebView.loadUrl("javascript:viewmore()");
			activity.firstRefreshWebView.onRefreshComplete();
		} else
			activity.firstWebView.reload();

	}

}
