/*
 * Shows the VIP page in a WebView with Util_API exposed to its scripts and errors handled by
 * ErrorWebViewClient. On resume it reloads the page once whenever AppConfig.isLoading was set, and
 * the back key steps back through the page history before leaving.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.util.AppConfig;

public class VipActivity extends BaseActivity {
	private WebView webView;
	private Util_API apiUtil;
	private Button settingButton ;
	private Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip);
		settingButton = (Button)findViewById(R.id.search);
		webView = (WebView)findViewById(R.id.vip_webview);
		apiUtil = new Util_API(VipActivity.this, webView);
		webView.setWebViewClient(new ErrorWebViewClient(VipActivity.this));
		webView.addJavascriptInterface(apiUtil, apiUtil.getInterfaceName());
		AppConfig.configureWebView(webView);
		String vipUrl = AppConfig.getAppFrontUrl(context, R.string.vip_root);
		webView.loadUrl(vipUrl);
		settingButton.setOnClickListener(new VipActivitySettingClickListener(this));
		
	}
	@Override
	protected void onResume() {
		if(AppConfig.isLoading){
			// Cleared before the reload so each time the flag is set causes one reload.
			AppConfig.isLoading = false;
			webView.reload();
		}
		super.onResume();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back steps through page history and is consumed; with no history it returns false
			// without calling super.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				result = true;
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;

	}

}
