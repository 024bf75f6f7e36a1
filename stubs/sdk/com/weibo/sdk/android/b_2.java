// Stand-in for the Sina Weibo SDK's Weibo auth object, under the short name its caller (SinaLoginHelper) uses.
// It shows no dialog: authorizing completes on the main looper for the run's identity (UMServiceFactory's),
// or is cancelled when none is set.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.controller.UMServiceFactory;

public class b_2 {

	/** The auth object for an app key, redirect URL and scope. */
	public static b_2 a(String appKey, String redirectUrl, String scope) {
		return new b_2();
	}

	/** Authorizes. */
	public void a(Context context, final f listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (UMServiceFactory.uid == null) {
					listener.a();
					return;
				}
				Bundle values = new Bundle();
				values.putString("access_token", UMServiceFactory.accessToken);
				values.putString("expires_in", "86400");
				values.putString("uid", UMServiceFactory.uid);
				listener.a(values);
			}
		});
	}
}
