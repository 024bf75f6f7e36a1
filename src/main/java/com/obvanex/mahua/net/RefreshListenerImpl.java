package com.obvanex.mahua.net;

import android.webkit.WebView;

class RefreshListenerImpl implements PullToRefreshBase.OnRefreshListener{
	
	RefreshListenerImpl(PullToRefreshWebView view){
		this.owner = view;
	}
	
	final PullToRefreshWebView owner;

	@Override
	public void onRefresh() {
		((WebView)owner.contentView).reload();
	}

}
