// Stand-in for the Sina Weibo SDK's sso.SsoHandler, the single sign-on handler; the app (SinaLoginHelper)
// only declares a field of this type.
package com.weibo.sdk.android.sso;

public class SsoHandler {
}
