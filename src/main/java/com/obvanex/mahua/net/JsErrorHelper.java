/*
 * Lets the error page reload the failed URL; init must run before reloadPage.
 */
package com.obvanex.mahua.net;

import android.webkit.WebView;

public class JsErrorHelper {

	private WebView webView;
	private String url;

	
	public void init(WebView webView, String url){
		this.webView = webView;
		this.url = url;
	}
	
	public void reloadPage(){
		webView.loadUrl(this.url);
	}
}
