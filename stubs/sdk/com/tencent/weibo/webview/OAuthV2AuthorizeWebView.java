// Stand-in for the Tencent Weibo SDK's authorize screen. It shows no page: it completes the "oauth" extra for
// the run's identity (UMServiceFactory's), returns it with RESULT_CODE and finishes; with no identity it
// finishes with nothing.
package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.oauthv2.OAuthV2;
import com.umeng.socialize.controller.UMServiceFactory;

public class OAuthV2AuthorizeWebView extends Activity {

	public static final int RESULT_CODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OAuthV2 oAuth = (OAuthV2) getIntent().getSerializableExtra("oauth");
		if (oAuth != null && UMServiceFactory.uid != null) {
			oAuth.setAccessToken(UMServiceFactory.accessToken);
			oAuth.setOpenid(UMServiceFactory.uid);
			Intent data = new Intent();
			data.putExtra("oauth", oAuth);
			setResult(RESULT_CODE, data);
		}
		finish();
	}
}
