// Stand-in for the Sina Weibo SDK's WeiboParameters, the parameters of an API request.
package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	/** Adds a parameter. */
	public void add(String key, String value) {
		values.put(key, value);
	}
}
