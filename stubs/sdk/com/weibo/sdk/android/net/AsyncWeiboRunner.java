// Stand-in for the Sina Weibo SDK's net.AsyncWeiboRunner, the asynchronous API runner. It sends
// nothing: users/show answers on the main looper with the run's identity (UMServiceFactory's); any other API
// ends in onIOException.
package com.weibo.sdk.android.net;

import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.controller.UMServiceFactory;
import com.weibo.sdk.android.WeiboParameters;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

	/** Runs a request: url, parameters, "GET" or "POST", listener. */
	public static void request(final String url, WeiboParameters params, String method, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!url.endsWith("users/show.json")) {
					listener.onIOException(new IOException("no network: " + url));
					return;
				}
				JSONObject user = new JSONObject();
				try {
					user.put("idstr", UMServiceFactory.uid);
					user.put("screen_name", UMServiceFactory.screenName);
					user.put("name", UMServiceFactory.screenName);
					user.put("avatar_hd", UMServiceFactory.avatar);
					user.put("gender", "m");
				} catch (JSONException e) {
				}
				listener.onComplete(user.toString());
			}
		});
	}
}
