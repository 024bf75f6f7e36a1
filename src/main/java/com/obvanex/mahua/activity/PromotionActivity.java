/*
 * Shows a two-tab promotion screen: a strip of radio buttons above a ViewPager whose pages are
 * PromotionFragments, each loaded with one of the URLs passed in the intent extras "url1" and
 * "url2". onCreate reads the URLs, finds the views and attaches listeners, then setupPager runs.
 * setupPager splits the screen width evenly among the tabs, inflates one radio button per title
 * and builds one fragment per title, so titles, urls, buttons and pages all line up by index.
 * Setting the static selectMineOnStart before launch opens the second tab first, and setupPager
 * clears the flag once it has used it.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obvanex.mahua.R;
import com.obvanex.mahua.e.PromotionFragment;
import com.obvanex.mahua.layout.SyncHorizontalScrollView;

import java.util.ArrayList;

/**
 * 功能描述：活动
 */
public class PromotionActivity extends FragmentActivity {
	
	/**
	 * setupPager reads this flag and resets it, so it affects only the next time this screen is
	 * built.
	 */
	public static boolean selectMineOnStart = false;
	
	public static final String ARG_ACTIVITY = "actvity_arg";
	public static final String ARG_TYPE = "type";
	
	public static boolean needsRefresh = false;
	
	
	ViewPager viewPager;
	PromotionPagerAdapter pagerAdapter;
	RadioGroup navGroup;

	/**
	 * The number of titles sets the tab width, the number of radio buttons and the number of
	 * fragments. buildFragments reads urls at the same indexes, so urls needs at least as many
	 * entries as titles.
	 */
	public String[] titles = new String[] { "全部活动", "我的活动" };

	SyncHorizontalScrollView navScrollView;
	
	private LayoutInflater inflater;
	
	private int tabWidth;
	private Button leftButton;
	
	Context context;
	Button rightButton;
	public String[] urls;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_activity_index);
		context = this;
		// There are two slots, one per title. A missing extra leaves null in its slot, and that
		// null is handed to the fragment as is.
		urls = new String[2];
		urls[0] = getIntent().getStringExtra("url1");
		urls[1] = getIntent().getStringExtra("url2");
		
		leftButton = (Button) findViewById(R.id.left_search);
    	rightButton = (Button) findViewById(R.id.right_bt);
		navScrollView = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		navGroup = (RadioGroup) findViewById(R.id.rg_nav_content);
		// This has to run after the findViewById calls above, because it attaches listeners to
		// those views.
		bindListeners();
		
		setupPager();
		
		leftButton.setOnClickListener(new PromotionFinishListener(this));
		
	}
	
	class PromotionPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		private android.support.v4.app.FragmentManager fragmentManager;
		private ArrayList<Fragment> fragments;

		public PromotionPagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fragmentManager = fm;
			this.fragments = fragments;
		}

		/**
		 * Removes the old fragments in a single transaction and runs it at once with
		 * executePendingTransactions. Only then is the new list stored, so the manager no longer
		 * holds the old pages. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged
		 * then rebuilds every page.
		 */
		public void setFragments(ArrayList<Fragment> fragments) {
			if (this.fragments != null) {
				android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
				for (Fragment f : this.fragments) {
					ft.remove(f);
				}
				ft.commit();
				fragmentManager.executePendingTransactions();
			}
			this.fragments = fragments;
			notifyDataSetChanged();
		}

		// POSITION_NONE: pages are always recreated
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	private void setupPager() {
		

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		try {
			// For example, a 1080-pixel-wide display split between 2 titles gives 540 pixels per
			// tab.
			tabWidth = dm.widthPixels / titles.length;
		} catch (Exception e) {
			e.printStackTrace();
		}

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// addNavButtons needs inflater and tabWidth, so both must be set before this call.
		addNavButtons();

		pagerAdapter = new PromotionPagerAdapter(getSupportFragmentManager(), buildFragments());
		viewPager.setAdapter(pagerAdapter);
		// Index 1 is the second title, "我的活动". The radio button is checked and the pager is moved
		// so that the tab and the page agree.
		if (selectMineOnStart) {
			RadioButton mineTab = (RadioButton) navGroup.getChildAt(1);
			mineTab.setChecked(true);
			viewPager.setCurrentItem(1);
			selectMineOnStart = false;
		}
	}
	
	private void addNavButtons() {
		// The group is cleared first, so calling this again does not add a second set of tabs.
		navGroup.removeAllViews();
        for (int i = 0; i < titles.length; i++) {

            RadioButton rb = (RadioButton) inflater.inflate(
                    R.layout.nav_radiogroup_item, null);
            // Each button's id is its title index, running from 0 to titles.length-1, which
            // matches the fragment positions.
            rb.setId(i);
            rb.setText(titles[i]);
            if (i == 0)
                rb.setChecked(true);
            rb.setLayoutParams(new ViewGroup.LayoutParams(tabWidth,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            navGroup.addView(rb);
        }
    }
	
	private void bindListeners() {
		viewPager.setOnPageChangeListener(new PromotionPageChangeListener(this));
        navGroup.setOnCheckedChangeListener(new PromotionTabCheckedListener(this));
        leftButton.setOnClickListener(new PromotionCloseListener(this));
	}
	
	final ArrayList<Fragment> buildFragments() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		for (int i = 0; i < titles.length; i++) {
			PromotionFragment fragment = new PromotionFragment();

			
			
			Bundle bundle = new Bundle();
			// Each fragment receives its URL under ARG_ACTIVITY and its index under ARG_TYPE: 0
			// for the first tab and 1 for the second.
			bundle.putString(ARG_ACTIVITY, urls[i]);
			bundle.putInt(ARG_TYPE, i);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		return fragments;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the screen to Umeng analytics. This call is paired with MobclickAgent.onPause in
		// onPause.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
}
