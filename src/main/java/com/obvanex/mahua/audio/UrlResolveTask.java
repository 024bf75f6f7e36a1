/*
 * Resolves a raw stream URL through AppConfig.resolveRedirectUrl on a background thread and hands
 * the result to the listener on the main thread. The listener is called with null when there is no
 * network or the input is too short.
 */
package com.obvanex.mahua.audio;

import android.content.Context;
import android.os.AsyncTask;

import com.obvanex.mahua.net.NetworkUtil;
import com.obvanex.mahua.util.AppConfig;

public class UrlResolveTask extends AsyncTask<String, Void, String>{
	
	public static interface UrlResolveListener {
		void onUrlResolved(String resolvedUrl);
	}
	
	private UrlResolveListener callback;
	private Context context;
	private String resolvedUrl;

	@Override
	protected String doInBackground(String... params) {
		return resolveUrl(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	public UrlResolveTask(Context context, UrlResolveListener callback) {
		this.callback = callback;
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		// With no connection the task is cancelled and the listener gets null at once, before any
		// background work.
		if (!NetworkUtil.isNetworkConnected(context)) {
			this.cancel(true);
			deliverResult(null);
		} else {
			super.onPreExecute();
		}
	}

	protected String resolveUrl(String... params) {
		resolvedUrl = params[0];
		// A null input, or one shorter than 4 characters after trimming, resolves to null.
		if (resolvedUrl != null && resolvedUrl.trim().length() >= 4) {
			resolvedUrl = AppConfig.resolveRedirectUrl(params[0]);
			return resolvedUrl;
		} else {
			return null;
		}
	}
	
	protected void deliverResult(String resolvedUrl) {
		callback.onUrlResolved(resolvedUrl);
	}

}
