// Stand-in for the Sina Weibo SDK's Oauth2AccessToken, the OAuth 2 access token SinaLoginHelper keeps.
package com.weibo.sdk.android;

public class Oauth2AccessToken {

	private final String token;
	private long expiresTime;

	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		if (expiresIn != null && !expiresIn.equals("0")) {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	/** Whether the token is set and not expired. */
	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	/** The expiry time in milliseconds. */
	public long getExpiresTime() {
		return expiresTime;
	}
}
