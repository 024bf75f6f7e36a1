/*
 * Shows one video category page in a pull-to-refresh WebView, building its URL from the front-end
 * base link plus the integer arg. The static needsReload flag lets other code ask for a reload,
 * which happens when a VideoFragment next resumes.
 */
package com.obvanex.mahua.e;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.PullToRefreshWebView;

public class VideoFragment extends Fragment {
	private static final String TAG = "VideoFragment";
	private View rootView;
	PullToRefreshWebView webContainer;
	WebView webView;
	private Util_API apiHelper;
	private String url = "";
	/**
	 * Read once from the arguments; VideoRefreshListener also passes it to the page's viewmore
	 * script.
	 */
	int category;

	public static boolean needsReload = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiHelper = new Util_API(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.video_fragment, container, false);
			Bundle bundle = getArguments();
			category = bundle.getInt("arg");
			// The category is appended as text, so category 3 gives the base link followed by "3";
			// a missing arg reads as 0.
			url = AppConfig.getAppFrontUrl(getActivity(),
					R.string.video_category_link)
					+ category;

			webContainer = (PullToRefreshWebView) rootView
					.findViewById(R.id.video_webview);
			webView = webContainer.getRefreshableView();
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			webView.addJavascriptInterface(apiHelper,
					apiHelper.getInterfaceName());
			webView.setWebViewClient(new ErrorWebViewClient(getActivity()));
			webView.loadUrl(url);
			webContainer.setOnRefreshListener(new VideoRefreshListener(this));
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

	private Handler handler = new VideoHandler(this);

	public void refresh() {

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		// The flag is static, so the first VideoFragment to resume reloads and clears it, and
		// other instances skip the reload. webView is already set because onCreateView runs before
		// onResume.
		if(needsReload){
			webView.reload();
			needsReload = false;
		}
		super.onResume();
	}
}
