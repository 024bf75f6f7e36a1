// Stand-in for the Sina Weibo SDK's Weibo, the auth object SinaLoginHelper uses.
// It shows no dialog: authorizing completes on the main looper for the run's identity (UMServiceFactory's),
// or is cancelled when none is set.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.controller.UMServiceFactory;

public class Weibo {

	/** The auth object for an app key, redirect URL and scope. */
	public static Weibo getInstance(String appKey, String redirectUrl, String scope) {
		return new Weibo();
	}

	/** Authorizes. */
	public void authorize(Context context, final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (UMServiceFactory.uid == null) {
					listener.onCancel();
					return;
				}
				Bundle values = new Bundle();
				values.putString("access_token", UMServiceFactory.accessToken);
				values.putString("expires_in", "86400");
				values.putString("uid", UMServiceFactory.uid);
				listener.onComplete(values);
			}
		});
	}
}
