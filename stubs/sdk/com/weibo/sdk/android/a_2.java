// Stand-in for the Sina Weibo SDK's OAuth 2 access token, under the short names its caller (SinaLoginHelper) uses.
package com.weibo.sdk.android;

public class a_2 {

	private final String token;
	private long expiresTime;

	public a_2(String token, String expiresIn) {
		this.token = token;
		if (expiresIn != null && !expiresIn.equals("0")) {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	/** Whether the token is set and not expired. */
	public boolean a() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	/** The expiry time in milliseconds. */
	public long d() {
		return expiresTime;
	}
}
