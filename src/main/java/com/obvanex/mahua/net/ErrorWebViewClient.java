/*
 * Drives a WebView for the app: it routes link clicks, shows a shared loading dialog while a page
 * loads, refuses pages with certificate errors and swaps a failed page for a bundled error page.
 * onPageStarted shows the dialog, and onPageFinished or onReceivedError dismisses it, each
 * checking isShowing first so repeated callbacks do not stack. On an error the failing URL is
 * handed to a JsErrorHelper exposed to that page's script as errHelper, which can reload it.
 */
package com.obvanex.mahua.net;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvanex.mahua.layout.LoadingDialog;
import com.obvanex.mahua.util.AppConfig;

public class ErrorWebViewClient extends WebViewClient {
	private LoadingDialog loadingDialog;
	private Activity activity;

	public ErrorWebViewClient(Activity activity) {
		this.activity = activity;
		this.loadingDialog = LoadingDialog.getInstance(this.activity);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Pages off the app's server open in the browser, away from this view's Java bridges.
		if (url.startsWith("http") && !AppConfig.getHostName().equals(Uri.parse(url).getHost())) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		// Every other URL, including non-http schemes and links on the app's own host, loads in
		// this same view; returning true stops the WebView from loading it a second time.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	/**
	 * Pages with an invalid certificate are not loaded.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		Log.i("loadurl", "load url error." + errorCode);

		JsErrorHelper errorHelper = new JsErrorHelper();
		errorHelper.init(view, failingUrl);
		view.addJavascriptInterface(errorHelper, "errHelper");
		view.loadUrl("file:///android_asset/noinfo.html");
	}
}
