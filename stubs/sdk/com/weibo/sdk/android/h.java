// Stand-in for the Sina Weibo SDK's auth dialog error, under the short name its caller uses.
package com.weibo.sdk.android;

public class h extends Exception {

	public h(String message) {
		super(message);
	}
}
