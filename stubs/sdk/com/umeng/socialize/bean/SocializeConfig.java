// Stand-in for the Umeng social SDK's SocializeConfig, as returned by UMSocialService.a().
package com.umeng.socialize.bean;

import android.app.Activity;

public class SocializeConfig {

	/** Registers a platform app id (called for QQ before OAuth); nothing to register here. */
	public void a(Activity activity, String appId) {
	}
}
