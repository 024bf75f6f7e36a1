// Stand-in for the Sina Weibo SDK's request parameters, under the short name its callers use.
package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class j {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	/** Adds a parameter. */
	public void a(String key, String value) {
		values.put(key, value);
	}
}
