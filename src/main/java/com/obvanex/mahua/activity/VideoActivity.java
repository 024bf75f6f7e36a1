/*
 * Shows video categories as a row of radio-button tabs above a ViewPager whose pages are
 * VideoFragment instances. onCreate builds the request URL, seeds the static category list with
 * one "全部" entry of id 0, posts the category query, then finds views, builds tabs and pager, and
 * attaches listeners. The static list is shared with the static VideoPagerAdapter, which reads it
 * for the page count and for each page's category id. refreshContent reruns setupPager, so tabs
 * and a fresh adapter are rebuilt from whatever the list then holds.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.obvanex.mahua.R;
import com.obvanex.mahua.e.VideoFragment;
import com.obvanex.mahua.layout.SyncHorizontalScrollView;
import com.obvanex.mahua.model.Category;
import com.obvanex.mahua.model.StringPair;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.util.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VideoActivity extends FragmentActivity{
	private static final String TAG = "VideoActivity";
	public static final String ARG_KEY = "arg"; 
	Context context = this;
	int selectedIndex = 0;
	private LayoutInflater inflater;
	private RelativeLayout navLayout;// 横向滚动条
	private Button historyButton;
	RadioGroup navGroup;
	private ImageView leftArrow, rightArrow;
	StringPair pair = new StringPair();
	/**
	 * Static so the static adapter class can read it without an activity instance; loadCategories
	 * replaces it with a new list.
	 */
	public static List<Category> categories;
	ViewPager viewPager;
	VideoPagerAdapter pagerAdapter;
	Handler handler = new VideoActivityHandler(this);
	SyncHorizontalScrollView scrollView;
	private int tabWidth;
	/**
	 * Set in onCreate as the base URL plus a separator and "video".
	 */
	static String videoDir;
	String baseUrl;
	int currentTabLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		// The same URL is the target of the category POST in requestList.
		baseUrl = AppConfig.getAppDalUrl(context, R.string.title_category_link);
	    videoDir = baseUrl + File.separator + "video";
	    
		// Order matters: setupPager divides by categories.size(), so the list must exist first,
		// and the seeded entry keeps that size at least 1; findViews must run before setupPager
		// and setListeners, which use the views it looks up.
		loadCategories();	
		findViews();
		setupPager();
		setListeners();
	}

	private void loadCategories() {
		categories =new ArrayList<Category>();
		categories.add(new Category(0, "全部"));
		// The request is sent while the list holds only the id-0 entry, so the first pager and
		// tabs built in onCreate show that one category.
		requestList();
	}
	
	public void requestList() {
		pair = new StringPair();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("query[mtype]", "video"));
		pairs.add(new BasicNameValuePair("query[status]", "1"));
		// generateAuthTokens returns an array whose index 0 is sent as access_token and index 1 as
		// timestamp.
		String[] tokens = AppConfig.generateAuthTokens();
		pairs.add(new BasicNameValuePair("access_token", tokens[0]));
		pairs.add(new BasicNameValuePair("timestamp", tokens[1]));
		// The response is handed to VideoResultCallback, which holds this activity.
		new FormPostTask(context, null, pairs, new VideoResultCallback(this)).execute(new String[]{baseUrl});
	}

	private void setListeners() {
		historyButton.setOnClickListener(new VideoHistoryClickListener(this));
		viewPager.setOnPageChangeListener(new VideoPageChangeListener(this));
		navGroup.setOnCheckedChangeListener(new VideoTabCheckedListener(this));
	}

	public static class VideoPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		public VideoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new VideoFragment();
			Bundle args = new Bundle();
			// Page position shows categories.get(position), so pages and tabs stay in the same order. The
			// fragment receives the category id under ARG_KEY.
			args.putInt(VideoActivity.ARG_KEY, categories.get(position).getCategoryId());
			fragment.setArguments(args); 
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count follows the list size, so there is one page per tab.
			return categories.size();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports every key as not handled and skips Activity's own key-down handling by not
		// calling super.
		return false;
	}

	final void setupPager() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		try {
			// E.g. a 1080-pixel-wide screen gives 270-pixel tabs for 6 categories and 360-pixel
			// tabs for 3. An empty list throws on the division and is caught, leaving tabWidth at
			// its previous value.
			if (categories.size() > 4) {
				tabWidth = dm.widthPixels / 4;
			} else {
				tabWidth = dm.widthPixels / categories.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		scrollView.init(navLayout, leftArrow, rightArrow, this);
		inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		buildTabs();
		// A new adapter is made on every call, so the pager picks up the current list size and
		// category ids.
		pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Called by VideoActivityHandler once the server's categories are in: the tabs are rebuilt at
	 * the new width and the pager is given the new page count.
	 */
	void refreshContent() {
		setupPager();
	}

	private void buildTabs() {
		// Cleared first so a rebuild from refreshContent does not append a second set of tabs.
		navGroup.removeAllViews();
		for (int i = 0; i < categories.size(); i++) {
			RadioButton item = (RadioButton) inflater.inflate(R.layout.nav_radiogroup_item, null);
			item.setSingleLine();
			item.setEllipsize(TextUtils.TruncateAt.END);
			// Each button's id is its 0-based list index, the same as the pager position that
			// shows that category; the first tab starts checked.
			item.setId(i);
			item.setText(categories.get(i).getName());
			if (i == 0) {
				item.setChecked(true);
			}
			item.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			navGroup.addView(item);
		}
	}

	private void findViews() {
		navLayout = (RelativeLayout) findViewById(R.id.rl_nav);
		scrollView = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		navGroup = (RadioGroup) findViewById(R.id.rg_nav_content);
		leftArrow = (ImageView) findViewById(R.id.iv_nav_left);
		rightArrow = (ImageView) findViewById(R.id.iv_nav_right);
		historyButton = (Button) findViewById(R.id.history);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 统计时长
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the MobclickAgent.onResume call above so each visible period of the activity
		// is closed.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
