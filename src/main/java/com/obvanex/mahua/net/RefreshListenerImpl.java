/*
 * A pull gesture reloads the owner's content WebView; ProgressChromeClient ends the refresh when
 * loading reaches 100.
 */
package com.obvanex.mahua.net;

class RefreshListenerImpl implements PullToRefreshBase.OnRefreshListener{
	
	RefreshListenerImpl(PullToRefreshWebView view){
		this.owner = view;
	}
	
	final PullToRefreshWebView owner;

	@Override
	public void onRefresh() {
		owner.contentView.reload();
	}

}
