// Stand-in for the Sina Weibo SDK's keep.AccessTokenKeeper, the access token keeper SinaLoginHelper calls.
// The app never reads the kept token back, so this keeps nothing.
package com.weibo.sdk.android.keep;

import android.content.Context;

public class AccessTokenKeeper {

	/** Keeps the token. */
	public static void keepAccessToken(Context context, com.weibo.sdk.android.Oauth2AccessToken token) {
	}
}
