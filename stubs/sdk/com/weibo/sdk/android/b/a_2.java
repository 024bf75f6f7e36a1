// Stand-in for the Sina Weibo SDK's SSO handler, under the short name its caller (SinaLoginHelper) uses; the app
// only declares a field of this type.
package com.weibo.sdk.android.b;

public class a_2 {
}
