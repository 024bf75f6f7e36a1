/*
 * Runs a search screen with a keyword box, grids of saved history and hot keywords, and a pager of
 * five category result pages under a row of radio tabs. onCreate first builds the five category
 * URLs from a configured base. It then binds views, builds the tabs and pager, attaches listeners,
 * and loads history and hot keywords, in that order, because the pager, tabs and grids all need
 * the bound views. performSearch stores a normalized keyword and swaps in a new set of fragments,
 * each given its category URL plus the encoded keyword. History is kept in shared preferences
 * under numeric string keys, read on create and written on destroy.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanex.mahua.R;
import com.obvanex.mahua.e.SearchFragment;
import com.obvanex.mahua.layout.SyncHorizontalScrollView;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.util.AppConfig;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchActivity extends FragmentActivity {
	public static final String SEARCH_ARG_KEY = "search_arg";
	private LinearLayout rightSearch;
	ImageButton clearButton;
	EditText searchEdit;
	private LayoutInflater inflater;
	/**
	 * The order here fixes each tab's id, its pager position and its index into searchUrls, so the
	 * three must stay in step; searchUrls is sized for these five.
	 */
	public static String[] categories = { "视频", "音乐", "活动", "明星", "主题贴" };
	private static String searchBaseUrl = "";
	/**
	 * Filled in onCreate; the keyword is appended to each entry when fragments are built.
	 */
	public static String[] searchUrls = new String[5];
	Context context;
	List<String> historyList = new ArrayList<String>();
	List<String> hotList = new ArrayList<String>();
	private GridView historyGrid;
	private GridView hotGrid;
	private TextView clearHistoryText;
	KeywordAdapter historyAdapter;
	KeywordAdapter hotAdapter;
	LinearLayout layoutHistory; 
	LinearLayout layoutResult;
	SyncHorizontalScrollView horizontalScrollView;
	ViewPager viewPager;
	int currentIndex = 0;

	RadioGroup navGroup;
	SearchPagerAdapter pagerAdapter;

	private ArrayList<Fragment> fragments;
	/**
	 * Tab width in pixels: display width split evenly among the categories, with integer division
	 * dropping the remainder, so 1080 px over 5 gives 216 px.
	 */
	private int columnWidth;
	/**
	 * Empty until the first search, so the first pages get URLs that end in "&keyword=".
	 */
	public String keyword = "";
	String logTag = "SearchActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_search_new);
		searchBaseUrl = AppConfig.getAppFrontUrl(this, R.string.search_link);
		searchUrls[0] = searchBaseUrl + "video" + "&keyword=";
		searchUrls[1] = searchBaseUrl + "music" + "&keyword=";
		searchUrls[2] = searchBaseUrl + "activity" + "&keyword=";
		searchUrls[3] = searchBaseUrl + "star" + "&keyword=";
		searchUrls[4] = searchBaseUrl + "bbs" + "&keyword=";
		context = this;
		
		bindViews();// 初始化UI
		initPager();// 导航初始化
		setListeners();
		loadHistory();
		loadHotKeywords();
	}

	/**
	 * load pager and fragments
	 */
	private void initPager() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		try {
			// 默认每一列显示的宽度
			columnWidth = dm.widthPixels / categories.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The inflater has to be set before addNavButtons, which inflates each tab through it.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addNavButtons();
		fragments = buildFragments();
		pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
	}

	private void addNavButtons() {
		// Clears earlier buttons so that a second call does not add duplicate tabs.
		navGroup.removeAllViews();
		for (int i = 0; i < categories.length; i++) {
			// 创建一个RadioButton
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.nav_radiogroup_item, null);
			// 按钮ID即分类下标
			rb.setId(i);
			rb.setText(categories[i]);
			// The first tab starts checked to match the pager's starting page 0.
			if (i == 0)
				rb.setChecked(true);
			// Each tab is columnWidth wide and fills the group's height.
			ViewGroup.LayoutParams rl = new ViewGroup.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			rb.setLayoutParams(rl);
			navGroup.addView(rb);
		}
	}

	private void setListeners() {
		// Both listeners receive this activity and run after initPager, when the pager and tabs
		// exist.
		viewPager.setOnPageChangeListener(new SearchPageChangeListener(this));
		navGroup.setOnCheckedChangeListener(new SearchTabCheckListener(this));
	}

	private void loadHotKeywords() {
		String url = AppConfig.getAppDalUrl(this, R.string.keyword);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The access token and timestamp are elements 0 and 1 of the array that
		// AppConfig.generateAuthTokens returns.
		params.add(new BasicNameValuePair("access_token", AppConfig.generateAuthTokens()[0]));
		params.add(new BasicNameValuePair("timestamp", AppConfig.generateAuthTokens()[1]));
		// Requests the first 8 hot keywords, starting at offset 0.
		params.add(new BasicNameValuePair("limit", "8"));
		params.add(new BasicNameValuePair("offset", "0"));

		// Posts the form to the keyword URL and hands the response to SearchHotDataCallback, which
		// gets this activity.
		FormPostTask keywordTask = new FormPostTask(context, null, params, new SearchHotDataCallback(this));
		keywordTask.execute(new String[] { url });
	}

	private void bindViews() {
		clearButton = (ImageButton) findViewById(R.id.bt_clear);
		historyGrid = (GridView) findViewById(R.id.search_histroty);
		hotGrid = (GridView) findViewById(R.id.search_hot);
		clearHistoryText = (TextView) findViewById(R.id.clear_h);
		rightSearch = (LinearLayout) findViewById(R.id.right_search);
		searchEdit = (EditText) findViewById(R.id.title_ed);

		layoutHistory = (LinearLayout) findViewById(R.id.layout_histroty); 
		layoutResult = (LinearLayout) findViewById(R.id.layout_result);
		horizontalScrollView = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		navGroup = (RadioGroup) findViewById(R.id.rg_nav_content);

		// Each listener receives this activity, so it can reach its views and methods.
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		rightSearch.setOnClickListener(new SearchCloseListener(this));
		clearHistoryText.setOnClickListener(new SearchClearHistoryListener(this));
		clearButton.setOnClickListener(new SearchClearInputListener(this));
	}

	@Override
	protected void onDestroy() {
		// 保存历史
		SharedPreferences pf = getSharedPreferences("search_histroty", MODE_PRIVATE);
		// Each entry is stored under its list index as a string key ("0", "1", …) with its own
		// edit and commit; keys past the current list size keep their old values.
		for (int i = 0; i < historyList.size(); i++) {
			pf.edit().putString("" + i, historyList.get(i)).commit();
		}
		super.onDestroy();
	}

	private void loadHistory() {
		SharedPreferences pf = getSharedPreferences("search_histroty", MODE_PRIVATE);

		// At most four entries are restored. Empty values are skipped, and the rest are added from
		// key "0" up to key "3", the order onDestroy wrote them in.
		String entry3 = pf.getString("3", "");
		String entry2 = pf.getString("2", "");
		String entry1 = pf.getString("1", "");
		String entry0 = pf.getString("0", "");
		if (!entry0.equals(""))
			historyList.add(entry0);
		if (!entry1.equals(""))
			historyList.add(entry1);
		if (!entry2.equals(""))
			historyList.add(entry2);
		if (!entry3.equals(""))
			historyList.add(entry3);

		// The adapters hold historyList and hotList themselves, so later changes to those lists
		// appear once notifyDataSetChanged is called; hotList is still empty at this point.
		historyAdapter = new KeywordAdapter(historyList);
		historyGrid.setAdapter(historyAdapter);
		hotAdapter = new KeywordAdapter(hotList);
		hotGrid.setAdapter(hotAdapter);

		historyGrid.setOnItemClickListener(new SearchHistoryItemClickListener(this));
		hotGrid.setOnItemClickListener(new SearchHotItemClickListener(this));
	}

	/**
	 * Shows each string as a single-line dark gray TextView. getView makes a new view on every
	 * call and ignores convertView, and an item's id is its position.
	 */
	class KeywordAdapter extends BaseAdapter {
		List<String> items;

		public KeywordAdapter(List<String> sList) {
			items = sList;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView item = new TextView(context);
			item.setSingleLine();
			item.setPadding(0, 10, 10, 10);
			item.setTextColor(Color.DKGRAY);
			item.setText("" + items.get(position));
			return item;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按后退键：历史列表已显示则退出，否则回到历史列表
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While history is visible, back closes the screen; while results are visible, back
			// returns to history.
			if (layoutHistory.isShown())
				finish();
			else {
				layoutHistory.setVisibility(View.VISIBLE);
				layoutResult.setVisibility(View.GONE);
				// Refreshes the history grid in case historyList changed while results were shown.
				historyAdapter.notifyDataSetChanged();
			}
		}
		// Only back is reported as handled; other keys, such as volume, go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * perform search action, rebuild the result pages for the keyword
	 */
	final void performSearch(String str) {
		 // A keyword that is blank after trimming, such as "  ", shows a toast and keeps the old
		 // keyword and pages; anything else replaces the keyword and rebuilds all five pages.
		 String s = normalizeKeyword(str);
		if (s.trim().equals("")) {
			Toast.makeText(context, "请输入内容", 1500).show();
			return;
		}
		keyword = s;
		pagerAdapter.setFragments(buildFragments());
	}

	/**
	 * normalize keyword, replaces line feeds with spaces
	 */
	private String normalizeKeyword(String source) {
		// Encodes, swaps each encoded line feed for three spaces, then decodes, so "a\nb" becomes
		// "a   b" while every other character comes back unchanged.
		String normalized = URLEncoder.encode(source);
		normalized = normalized.toString().replace("%0A", "   ");
		normalized = URLDecoder.decode(normalized);
		return normalized;
	}

	/**
	 * Reads the keyword field, which is why performSearch sets keyword before calling this; each
	 * category gets a new SearchFragment whose argument is its full URL.
	 */
	final ArrayList<Fragment> buildFragments() {
		ArrayList<Fragment> sFragments = new ArrayList<Fragment>();
		for (int i = 0; i < categories.length; i++) {
			Fragment fragment = new SearchFragment();
			Bundle bundle = new Bundle();
			// The keyword is URL-encoded and appended to the category URL: "a b" gives searchUrls[0] + "a+b".
			String url = searchUrls[i] + URLEncoder.encode(keyword);
			Log.i(logTag, "url=" + url);
			bundle.putString(SEARCH_ARG_KEY, url);
			fragment.setArguments(bundle);
			sFragments.add(fragment);
		}
		return sFragments;
	}

	/**
	 * fragment adapter
	 * 
	 */
	class SearchPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		/**
		 * Kept so that setFragments can remove the old fragments itself.
		 */
		private android.support.v4.app.FragmentManager fragmentManager;
		private ArrayList<Fragment> fragments;

		public SearchPagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.fragmentManager = fm;
			fragments = list;
		}

		/**
		 * FragmentPagerAdapter finds an existing fragment by a tag built from the item id, which
		 * here is the position, and reuses it instead of calling getItem. The old fragments are
		 * therefore removed and the transaction run at once, before notifyDataSetChanged makes the
		 * pager ask for the new ones.
		 */
		public void setFragments(ArrayList<Fragment> frags) {
			if (this.fragments != null) {
				android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
				for (Fragment f : this.fragments)
					ft.remove(f);
				ft.commit();
				fragmentManager.executePendingTransactions();
			}
			this.fragments = frags;
			this.notifyDataSetChanged();
		}

		// 始终返回 POSITION_NONE，使页面随数据重建
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// position must be below fragments.size(), the count returned by getCount().
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tells the analytics agent the screen resumed; onPause sends the matching pause.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
