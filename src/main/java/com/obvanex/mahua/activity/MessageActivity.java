/*
 * Shows a two-tab message screen. A ViewPager holds two pages inflated from the same layout, and
 * each page holds a pull-to-refresh WebView loading the message link with 0 or 1 appended.
 * onCreate sets AppConfig.isLoading and requests the notice count, with MessageCountCallback
 * handling the reply, before building the views. Swiping to a page calls selectTab, which
 * highlights the matching tab label. Reaching the second tab posts a read mark when unreadState is
 * 1.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.net.PullToRefreshWebView;
import com.obvanex.mahua.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageActivity extends BaseActivity {
	private static final String logTag = "MessageActivity";
	private int cursorWidth = 0;
	private int currentTab = 0;
	/**
	 * A field initializer can use this, because the activity object exists by then; later code
	 * uses it for URL lookups and tasks.
	 */
	Context context = this;
	ViewPager viewPager;
	private List<View> pages;
	private View firstPageView, secondPageView;
	private ViewPagerAdapter pagerAdapter;
	private TextView tabOne, tabTwo;
	private int cursorOffset;
	PullToRefreshWebView firstRefreshWebView, secondRefreshWebView;
	WebView firstWebView, secondWebView;
	private Util_API apiUtil;
	private Button searchButton;
	Button redPoint;
	private String noticeLink;
	/**
	 * Only the value 1 makes a visit to the second tab call markMessagesRead.
	 */
	int unreadState=0;
	
	Handler handler = new MessageVisibilityHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		apiUtil = new Util_API(this);
        // Set before any request is started in this activity.
        AppConfig.isLoading = true;
		// noticeLink must be set before loadNotice, which posts to it.
		noticeLink = AppConfig.getAppFrontUrl(context, R.string.message_notice_link);
		loadNotice();
		initViews();
	}

	private void initViews() {
		// message_item界面的View加载
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent; the pager adapter attaches and detaches them.
		firstPageView = inflater.inflate(R.layout.message_item, null);
		secondPageView = inflater.inflate(R.layout.message_item, null);
		firstRefreshWebView = (PullToRefreshWebView) firstPageView.findViewById(R.id.refreshwebview);
		firstWebView = firstRefreshWebView.getContentView();
		firstWebView.setWebViewClient(new ErrorWebViewClient(this));
		// Both WebViews expose the same apiUtil instance to their pages.
		firstWebView.addJavascriptInterface(apiUtil, apiUtil.getInterfaceName());
		firstRefreshWebView.setOnRefreshListener(new MessageLoadMoreListener(this));

		secondRefreshWebView = (PullToRefreshWebView) secondPageView.findViewById(R.id.refreshwebview); 
		secondWebView = secondRefreshWebView.getContentView();
		secondWebView.addJavascriptInterface(apiUtil, apiUtil.getInterfaceName());
		secondWebView.setWebViewClient(new ErrorWebViewClient(this));
		secondRefreshWebView.setOnRefreshListener(new MyMessageLoadMoreListener(this));

		// The appended number picks the list: 0 for the first page and 1 for the second.
		firstWebView.loadUrl(AppConfig.getAppFrontUrl(context, R.string.message_link) + 0);
		secondWebView.loadUrl(AppConfig.getAppFrontUrl(context,R.string.message_link) + 1);
		
		tabOne = (TextView) findViewById(R.id.tv_guid1);
		tabTwo = (TextView) findViewById(R.id.tv_guid2);
		searchButton=(Button) findViewById(R.id.left_search);
		searchButton.setOnClickListener(new FinishClickListener(this));
		redPoint=(Button)findViewById(R.id.redpoint);

		// List order defines the tab indexes: position 0 is tabOne and position 1 is tabTwo.
		pages = new ArrayList<View>();
		pages.add(firstPageView);
		pages.add(secondPageView);
		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager=(ViewPager)findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// tabOne is marked by hand because the page listener is attached only after
		// setCurrentItem(0).
		tabOne.setSelected(true);
		viewPager.setOnPageChangeListener(new PageChangeListener());

		tabOne.setOnClickListener(tabClickListener);
		tabTwo.setOnClickListener(tabClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.message, menu);
		return true;
	}

	/**
	 * Serves a fixed list of pre-built views. instantiateItem returns the view itself as the page
	 * key, so isViewFromObject can compare by identity.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			// A null list yields zero pages instead of throwing.
			return views != null ? views.size() : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes by position from the list and ignores the object argument; this matches
			// because the keys are the views themselves.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	View.OnClickListener tabClickListener = new GuideTabClickListener(this);

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		// 页卡滑动偏移量
		private int slideOffset = cursorWidth * 2 + cursorOffset;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// Starts at the previous tab's x and ends at the new one, so currentTab is updated
			// only after the animation is built. Moving from tab 0 to tab 1 with an offset of 220
			// goes from 0 to 220.
			Animation animation = new TranslateAnimation(slideOffset * currentTab, position * slideOffset,0, 0);
			currentTab = position;
			animation.setFillAfter(true);
			animation.setDuration(200);
			

			selectTab(currentTab);
		}
	}

    /**
     * Indexes other than 0 and 1 change nothing.
     */
    public void selectTab(int index){
    	if(index==0){
			tabOne.setSelected(true);
			tabTwo.setSelected(false);
		}else if(index==1){
			tabTwo.setSelected(true);
			tabOne.setSelected(false);
			if(unreadState==1){
				markMessagesRead();
			}
		}
    }

    /**
     * Posts the member id; SystemMessageCallback handles the reply.
     */
    private void markMessagesRead(){
    	String url=AppConfig.getAppFrontUrl(context, R.string.update_msg_read);
    	List<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
		keyValuePairs.add(new BasicNameValuePair("member_id", AppConfig.memberId));
		FormPostTask postTask = new FormPostTask(context, null, keyValuePairs, new SystemMessageCallback(this));
		postTask.execute(url);
	}
    
    private void loadNotice() {
    	List<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
		keyValuePairs.add(new BasicNameValuePair("member_id", AppConfig.memberId));
		FormPostTask postTask = new FormPostTask(context, null, keyValuePairs, new MessageCountCallback(this));
		postTask.execute(noticeLink);
	}
    
}
