/*
 * Uses a WebView as the pull-to-refresh content. Pull-down is allowed when the page is scrolled to
 * its top, and pull-up when it is scrolled to its bottom. The base constructor creates the WebView
 * and configures it through AppConfig. Each constructor then registers RefreshListenerImpl as the
 * refresh listener and sets ProgressChromeClient on the WebView.
 */
package com.obvanex.mahua.net;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.util.AppConfig;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	private static final String logTag = "PullToRefreshWebView";
	/**
	 * These initializers run only after the base constructor returns, and that constructor has
	 * already called createContentView. For this reason they are attached in each constructor
	 * after super, not in init.
	 */
	private final PullToRefreshBase.OnRefreshListener refreshCallback = new RefreshListenerImpl(this);

	private final WebChromeClient chromeClient = new ProgressChromeClient(
			PullToRefreshWebView.this);

	@Override
	protected WebView createContentView(Context context, AttributeSet attrs) {

		return init(context, attrs);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnRefreshListener(refreshCallback);
		contentView.setWebChromeClient(chromeClient);
	}

	public PullToRefreshWebView(Context context) {
		super(context);
		setOnRefreshListener(refreshCallback);
		contentView.setWebChromeClient(chromeClient);
	}

	public PullToRefreshWebView(Context context, int mode) {
		super(context, mode);
		setOnRefreshListener(refreshCallback);
		contentView.setWebChromeClient(chromeClient);
	}

	protected WebView init(Context context, AttributeSet attrs) {

		// The WebView receives the same XML attributes as this layout; setId then gives it an id
		// of its own.
		WebView webView = new WebView(context, attrs);
		AppConfig.configureWebView(webView);
		webView.setId(R.id.webview);
		return webView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		// Ready for pull-down only when the page is scrolled to the very top.
		return contentView.getScrollY() == 0;

	}

	@Override
	protected boolean isReadyForPullUp() {
		// Pull-up starts at the bottom. The content height is in page units, so it is scaled to
		// pixels first. For example, content height 1000 at scale 2 and view height 800 need
		// scrollY of at least 1200.
		return contentView.getScrollY() >= (int) Math.floor(contentView.getContentHeight() * contentView.getScale())
				- contentView.getHeight();
	}

}
