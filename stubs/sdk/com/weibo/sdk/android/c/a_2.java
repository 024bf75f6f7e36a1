// Stand-in for the Sina Weibo SDK's access token keeper, under the short name its caller (SinaLoginHelper) uses.
// The app never reads the kept token back, so this keeps nothing.
package com.weibo.sdk.android.c;

import android.content.Context;

public class a_2 {

	/** Keeps the token. */
	public static void a(Context context, com.weibo.sdk.android.a_2 token) {
	}
}
