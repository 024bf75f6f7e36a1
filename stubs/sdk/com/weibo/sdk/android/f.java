// Stand-in for the Sina Weibo SDK's auth listener, under the short names its caller (SinaLoginHelper) uses.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface f {

	/** Authorized, with access_token, expires_in and uid. */
	void a(Bundle values);

	void a(WeiboException e);

	/** Cancelled. */
	void a();

	void a(h error);
}
