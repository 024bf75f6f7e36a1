package com.obvanex.mahua.e;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.PullToRefreshWebView;

public class SearchFragment extends Fragment {
	private View rootView;
	PullToRefreshWebView webContainer;
	WebView webView;
	private Util_API apiHelper;
	private String searchUrl = "";

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		apiHelper = new Util_API(q());
		Log.i("temp", "searchFragment  onceate");
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.video_fragment, container, false);
			Bundle bundle = n();
			searchUrl = bundle.getString("search_arg");
			Log.i("temp", "searchFragment  onceateview url = " + searchUrl);
			webContainer = (PullToRefreshWebView)rootView
					.findViewById(R.id.video_webview);
			webView = (WebView) webContainer.b();
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			webView.addJavascriptInterface(apiHelper,
					apiHelper.getInterfaceName());
			webView.setWebViewClient(new ErrorWebViewClient(q()));
			webView.loadUrl(searchUrl);
			webContainer.a(3);
			
			webContainer.a(new SearchRefreshListener(this));
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;

	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
	}

	private Handler handler = new SearchHandler(this);

	public void refresh() {

	}

	@Override
	public void i() {
		super.i();
	}

	@Override
	public void G() {
		super.G();
	}
}
