/*
 * Shows a pull-to-refresh WebView for the URL in its arguments. When type is 0, it also fetches
 * city names and promotion categories for a picker opened by the activity's right button. The two
 * lists are static, so all instances and PromotionPopupClickListener see the latest values.
 * loadCategories fills categories with one fixed entry at once, while cityNames stays null until
 * CityListCallback calls parseCityList. Pages the WebView navigates to open in
 * PromotionInfosActivity instead.
 */
package com.obvanex.mahua.e;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.obvanex.mahua.R;
import com.obvanex.mahua.activity.PromotionInfosActivity;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.model.Category;
import com.obvanex.mahua.model.StringPair;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.JsonUtil;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.net.PullToRefreshWebView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionFragment extends Fragment {
	private View rootView; 
	PullToRefreshWebView webContainer;
	WebView webView;
	private Util_API apiHelper;
	public static final String TAG = "PromotionFragment";
	private String url = "";
	StringPair promotionData = new StringPair();
	Context context;
	private Button rightButton;

	/**
	 * Static and shared; null until the first city response is parsed, and each parse replaces the
	 * list.
	 */
	public static List<String> cityNames;
	public static List<Category> categories;
	// type 为 0 时加载城市和类型筛选, 并启用右侧按钮
	private int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiHelper = new Util_API(getActivity());
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once per instance, so arguments are read and requests sent only the
		// first time.
		if (rootView == null) {
			// Looked up in the activity's layout, not this fragment's, so the activity must
			// contain right_bt when type is 0.
			rightButton = (Button)getActivity().findViewById(R.id.right_bt);
			rootView = inflater
					.inflate(R.layout.video_fragment, container, false);
			Bundle bundle = getArguments();
			// Arguments must exist and hold a non-null actvity_arg, since url.equals is called on
			// it below; a missing type reads as 0.
			url = bundle.getString("actvity_arg");
			Log.i("temp", "url = " + url);
			type = bundle.getInt("type");
			if(type == 0) {
				loadCityList();
				loadCategories();
			}

			webContainer = (PullToRefreshWebView) rootView
					.findViewById(R.id.video_webview);
			webView = webContainer.getRefreshableView();
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			webView.addJavascriptInterface(apiHelper,
					apiHelper.getInterfaceName());
			webView.setWebViewClient(new PromotionWebViewClient(getActivity()));
			webContainer.setOnRefreshListener(new PromotionRefreshListener(this));
			if (!url.equals("")) {
				webView.loadUrl(url);
			}

			if(type == 0){
				rightButton.setOnClickListener(new PromotionPopupClickListener(this));
			}

		}
		// A View can have only one parent, so the cached rootView is detached from its old
		// container before being returned again.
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


	private void loadCityList() {
		String url = AppConfig.getAppDalUrl(getActivity(),
				R.string.city_link);
		List<NameValuePair> listParams = new ArrayList<NameValuePair>();
		// Element 0 is sent as access_token and element 1 as timestamp.
		String[] authTokens = AppConfig.generateAuthTokens();
		listParams.add(new BasicNameValuePair("access_token", authTokens[0]));
		listParams.add(new BasicNameValuePair("timestamp", authTokens[1]));

		FormPostTask postTask = new FormPostTask(context, null, listParams,
				new CityListCallback(this));
		postTask.execute(new String[] { url });
	}

	private void loadCategories() {
		// A new list with one fixed first entry is created before the request, so
		// PromotionTypeCallback always finds a list to fill.
		categories = new ArrayList<Category>();
		categories.add(new Category(0, "全部类型"));
		String url = AppConfig.getAppDalUrl(getActivity(),
				R.string.promotion_category);
		List<NameValuePair> listParams = new ArrayList<NameValuePair>();
		String[] authTokens = AppConfig.generateAuthTokens();
		listParams.add(new BasicNameValuePair("access_token", authTokens[0]));
		listParams.add(new BasicNameValuePair("timestamp", authTokens[1]));
		listParams.add(new BasicNameValuePair("query[mtype]", "activity"));

		FormPostTask postTask = new FormPostTask(context, null, listParams,
				new PromotionTypeCallback(this));
		postTask.execute(new String[] { url });
	}

	void parseCityList(String jsonString) {
		try {
			// The list is rebuilt with two fixed entries first; if the JSON fails partway, the
			// cities added so far remain.
			cityNames = new ArrayList<String>();
			cityNames.add("全部城市");
			cityNames.add("附近");

			JSONObject responseJson = new JSONObject(jsonString);
			JSONArray jsonResultArray = responseJson.getJSONArray("data");
			for (int i = 0; i < jsonResultArray.length(); i++) {
				JSONObject obj = jsonResultArray.getJSONObject(i);
				String city = JsonUtil.optString(obj, "city", "");
				// Empty or missing city values are skipped, so data [{"city":"A"},{"city":""},{}]
				// ends as the two fixed entries plus "A".
				if (city.length() > 0) {
					cityNames.add(city);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private class PromotionWebViewClient extends ErrorWebViewClient {

		private FragmentActivity activity;

		public PromotionWebViewClient(FragmentActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
			Intent intent = new Intent();			
			intent.putExtra("fitUrl", url + "");
			intent.setClass(activity, PromotionInfosActivity.class);
			activity.startActivity(intent);
			
			return true;
		}

	}


}
