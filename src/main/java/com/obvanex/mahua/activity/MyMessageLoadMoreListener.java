package com.obvanex.mahua.activity;

import com.obvanex.mahua.net.PullToRefreshBase;

class MyMessageLoadMoreListener implements PullToRefreshBase.OnRefreshListener {

	final MessageActivity activity;

	MyMessageLoadMoreListener(MessageActivity messageActivity) {
		this.activity = messageActivity;
	}

	@Override
	public void onRefresh() {
		// Same as the first tab's listener, but on the second web view: MODE_PULL_UP calls viewmore(),
		// other modes reload.
		if (activity.secondRefreshWebView.getCurrentMode() == PullToRefreshBase.MODE_PULL_UP) {
			activity.secondWebView.loadUrl("javascript:viewmore()");
			activity.secondRefreshWebView.onRefreshComplete();
		} else
			activity.secondWebView.reload();

	}

}
