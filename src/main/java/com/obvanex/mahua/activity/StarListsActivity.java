/*
 * List screen that loads the "fitUrl" extra into a pull-to-refresh WebView with Util_API exposed
 * to page scripts. Each URL the page navigates to opens a new StarInfosActivity with that URL as
 * its own "fitUrl", and the right button opens MessageActivity.
 */
package com.obvanex.mahua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.PullToRefreshWebView;
import com.obvanex.mahua.util.AppConfig;

public class StarListsActivity extends BaseActivity{

	public Context context;
	private Button backButton,rightButton;
	PullToRefreshWebView refreshWebView;
	WebView webView;
	private Util_API apiHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_index);
		context = this;
		String fitUrl = this.getIntent().getStringExtra("fitUrl");
		apiHelper = new Util_API(this);
		backButton = (Button) findViewById(R.id.left_search);
		rightButton = (Button) findViewById(R.id.right_bt);
		refreshWebView = (PullToRefreshWebView) findViewById(R.id.webview);
		webView = refreshWebView.getRefreshableView();
		// The custom client must be set before loadUrl so that link clicks on the first page
		// already go through it.
		webView.setWebViewClient(new StarWebViewClient(this));
		webView.addJavascriptInterface(apiHelper,apiHelper.getInterfaceName());
		webView.loadUrl(fitUrl+"");
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.main_in,R.anim.exit_in);
			}
		});
		refreshWebView.setOnRefreshListener(new StarListsRefreshListener(this));
		rightButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MessageActivity.class);
				startActivity(intent);
			}
		});
	}
	private class StarWebViewClient extends ErrorWebViewClient {
		Activity activity;
		public StarWebViewClient(Activity activity) {
			super(activity);
			this.activity = activity;
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation becomes a new detail screen; returning true cancels the load here,
			// so this WebView stays on the list page.
			Intent intent = new Intent();
			intent.putExtra("fitUrl",url+"");
			intent.setClass(activity, StarInfosActivity.class);
			activity.startActivity(intent);
			return true;
		}
	}
}
