// Stand-in for the Umeng social SDK's SocializeConfig, as returned by UMSocialService.getConfig().
package com.umeng.socialize.bean;

import android.app.Activity;

public class SocializeConfig {

	/** Registers a platform app id (called for QQ before OAuth); nothing to register here. */
	public void supportQQPlatform(Activity activity, String appId) {
	}
}
