/*
 * Ends its owner's pull-to-refresh state once the WebView reports that a page has fully loaded, at
 * 100 percent.
 */
package com.obvanex.mahua.net;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient{
		
	ProgressChromeClient(PullToRefreshWebView view){
		this.owner = view;
	}
		
	final PullToRefreshWebView owner;

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			owner.onRefreshComplete();
		}
	}
}
