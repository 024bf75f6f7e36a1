// Stand-in for the Sina Weibo SDK's WeiboAuthListener, the auth callback SinaLoginHelper implements.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	/** Authorized, with access_token, expires_in and uid. */
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	/** Cancelled. */
	void onCancel();

	void onError(WeiboDialogError error);
}
