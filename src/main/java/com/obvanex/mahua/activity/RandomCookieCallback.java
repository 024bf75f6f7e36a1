/*
 * After the number request returns, calls the page's radomCookies script with the request's extra
 * value, the cookie key and the current time in milliseconds; the result itself is only logged.
 */
package com.obvanex.mahua.activity;

import android.util.Log;

import com.obvanex.mahua.net.HttpRequestTask;

import org.json.JSONObject;

class RandomCookieCallback implements HttpRequestTask.ResultCallback {
	final VipOtherActivity owner;
	private final String cookieKey;
	RandomCookieCallback(VipOtherActivity owner,String cookieKey){
		this.owner=owner;
		this.cookieKey=cookieKey;
	}

	@Override
	public void onResult(Object result, Object extra) {
		Log.i("temp", " get number result = "+result.toString());
		
		// 以当前时间戳作为 cookie 值
		long time=System.currentTimeMillis();
		// JSONObject.quote wraps extra as a script string, so an extra of 42 arrives as "42".
		owner.currentWebView.loadUrl("javascript:radomCookies("+JSONObject.quote(String.valueOf(extra))+",'"+cookieKey+"','"+time+"')");		
	
		}};
