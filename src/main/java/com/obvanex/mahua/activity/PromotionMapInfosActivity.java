/*
 * Shows a map page by loading the intent extra "mapUrl" into a WebView. The WebView gets an
 * ErrorWebViewClient and the settings from AppConfig.configureWebView, and a Util_API object is
 * exposed to the page's JavaScript. The left button closes the screen through
 * PromotionMapInfosCloseListener.
 */
package com.obvanex.mahua.activity;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.util.AppConfig;

/**
 * 功能描述：地图页面
 */
public class PromotionMapInfosActivity extends Activity {
	private GLSurfaceView glView;
	private Button leftButton;
	private WebView mapWebView;
	private Util_API apiHelper;
	public Context context;
	private String mapUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_map);
		
		context = this;
		
		glView = new GLSurfaceView(this);
		apiHelper = new Util_API(this);
		
		mapUrl = getIntent().getStringExtra("mapUrl");
		
		leftButton = (Button) findViewById(R.id.left_search);
		
		mapWebView = (WebView) findViewById(R.id.webview_map);
		// The client, the settings and the JavaScript interface are all applied before loadUrl, so
		// they are in effect for the first load.
		mapWebView.setWebViewClient(new ErrorWebViewClient(this));
		AppConfig.configureWebView(mapWebView);
		mapWebView.addJavascriptInterface(apiHelper, apiHelper.getInterfaceName());
		
		mapWebView.loadUrl(mapUrl);
		
		leftButton.setOnClickListener(new PromotionMapInfosCloseListener(this));
	}

}
