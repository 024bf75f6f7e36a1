package com.obvanex.mahua.activity;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The one HTTP client whose cookie store holds the login session; logout clears it.
 */
public class CookieHttpClient {
	private static DefaultHttpClient instance;

	public static synchronized DefaultHttpClient getInstance() {
		if (instance == null) {
			instance = new DefaultHttpClient();
		}
		return instance;
	}
}
