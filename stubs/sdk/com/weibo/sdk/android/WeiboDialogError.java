// Stand-in for the Sina Weibo SDK's WeiboDialogError, the auth dialog error.
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {

	public WeiboDialogError(String message) {
		super(message);
	}
}
