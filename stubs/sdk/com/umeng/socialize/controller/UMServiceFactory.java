// Stand-in for the Umeng social SDK's UMServiceFactory. It also holds the run's sign-in identity: every
// sign-in stand-in (Umeng OAuth, Sina Weibo, Tencent Weibo) completes for it, and the user-info calls answer
// from it. Tests set it with setIdentity; a null uid makes sign-ins end as cancelled.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static String uid = "10001";
	public static String accessToken = "token10001";
	public static String screenName = "麻花用户";
	public static String avatar = "";

	/** Test hook: the identity that the next sign-ins complete for. */
	public static void setIdentity(String uid, String accessToken, String screenName, String avatar) {
		UMServiceFactory.uid = uid;
		UMServiceFactory.accessToken = accessToken;
		UMServiceFactory.screenName = screenName;
		UMServiceFactory.avatar = avatar;
	}

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService(descriptor);
	}
}
