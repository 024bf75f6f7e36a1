/*
 * Shows the search page given by the search_arg argument in a pull-to-refresh WebView, with the
 * Util_API bridge exposed to its scripts. Both pull directions are enabled. SearchRefreshListener
 * turns a pull-up into a request for more results and a pull-down into a reload.
 */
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
import com.obvanex.mahua.net.PullToRefreshBase;
import com.obvanex.mahua.net.PullToRefreshWebView;

public class SearchFragment extends Fragment {
	private View rootView;
	PullToRefreshWebView webContainer;
	WebView webView;
	private Util_API apiHelper;
	private String searchUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handler is a field initializer, so it is already set when onCreate passes it to
		// Util_API.
		apiHelper = new Util_API(getActivity(), handler);
		Log.i("temp", "searchFragment  onceate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built once; later calls return the same view, detached from its old parent below.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.video_fragment, container, false);
			Bundle bundle = getArguments();
			searchUrl = bundle.getString("search_arg");
			Log.i("temp", "searchFragment  onceateview url = " + searchUrl);
			webContainer = (PullToRefreshWebView)rootView
					.findViewById(R.id.video_webview);
			webView = webContainer.getRefreshableView();
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			webView.addJavascriptInterface(apiHelper,
					apiHelper.getInterfaceName());
			webView.setWebViewClient(new ErrorWebViewClient(getActivity()));
			// Loaded without an empty check, so a null search_arg goes straight to loadUrl.
			webView.loadUrl(searchUrl);
			// MODE_BOTH allows pulling up as well as down, so both branches of
			// SearchRefreshListener can run.
			webContainer.setMode(PullToRefreshBase.MODE_BOTH);
			
			webContainer.setOnRefreshListener(new SearchRefreshListener(this));
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
	 */
	private Handler handler = new SearchHandler(this);

	public void refresh() {

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
