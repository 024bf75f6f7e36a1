package com.obvanex.mahua.net;

import android.webkit.WebView;

public class JsErrorHelper {

	private WebView w;
	private String url;

	
	public void init(WebView w_, String url_){
		this.w = w_;
		this.url = url_;
	}
	
	public void reloadPage(){
		w.loadUrl(this.url);
	}
}
