/*
 * Robolectric tests that drive the discount and promotion screens against a stub server. Each test
 * starts the app or an activity, reads the URL its WebView loaded, pulls links or bridge calls out
 * of that page's HTML, and feeds them back through the WebViewClient or the JavaScript bridge to
 * check which screen opens next and with what URL. Static flags on the activities are reset before
 * each test, since they outlive any one activity. The helpers wrap the shadow APIs for started
 * intents, pager fragments, WebView history, touch drags and the filter popup's wheels.
 */
package com.obvanex.mahua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.obvanex.mahua.activity.CtrlCenterActivity;
import com.obvanex.mahua.activity.DiscountActivity;
import com.obvanex.mahua.activity.DiscountGetTicketActivity;
import com.obvanex.mahua.activity.DiscoveryActivity;
import com.obvanex.mahua.activity.PromotionActivity;
import com.obvanex.mahua.activity.PromotionInfosActivity;
import com.obvanex.mahua.activity.PromotionMapInfosActivity;
import com.obvanex.mahua.activity.VipLoginActivity;
import com.obvanex.mahua.activity.WelcomeActivity;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.e.PromotionFragment;
import com.obvanex.mahua.net.PullToRefreshBase;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.wheel.WheelView;

import stubserver.Pages;
import stubserver.StubServer;

/** Jobs of the discount area: the discount tab and ticket page, the promotions with their filter, the detail and map. */
public class DiscountTest extends ServerTest {

	/**
	 * These flags are static and survive from one test to the next; a leftover true would trigger
	 * an extra reload on resume and throw off the reload counts checked below.
	 */
	@Before
	public void clearFlags() {
		DiscountActivity.reloadOnResume = false;
		DiscountGetTicketActivity.reloadOnResume = false;
		PromotionActivity.selectMineOnStart = false;
		PromotionActivity.needsRefresh = false;
	}

	/**
	 * The bridge object the activity registered under the name "util"; calling its methods stands
	 * in for the page's JavaScript.
	 */
	static Util_API util(WebView w) {
		return (Util_API) shadowOf(w).getJavascriptInterface("util");
	}

	/**
	 * Takes the next intent from the shadow's queue of started activities, so two calls read two
	 * successive starts; it fails if the started class differs.
	 */
	static Intent next(Activity a, Class<?> type) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	static WebView pageWebView(PromotionActivity p, int page) {
		// Builds the tag FragmentPagerAdapter gives each page fragment; page 0 holds the
		// all-promotions list and page 1 the user's own.
		Fragment f = p.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + page);
		return StartTest.find(f.getView(), WebView.class);
	}

	static String current(WebView w) {
		// Reads the current history entry rather than the last loaded URL, because going back
		// moves through history without a new load.
		return w.copyBackForwardList().getCurrentItem().getUrl();
	}

	/** A finger drag of dy pixels over a pull-to-refresh view: the drag is taken from the page, then released. */
	static void pull(View v, float dy) {
		// Starts at y 1000 and moves halfway through onInterceptTouchEvent so the view takes over
		// the gesture, then the full distance through onTouchEvent before releasing. For dy 600
		// the moves reach 1300 and 1600; a negative dy drags upward.
		PullToRefreshBase<?> p = StartTest.find(v, PullToRefreshBase.class);
		long t = SystemClock.uptimeMillis();
		p.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
		p.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 1000 + dy / 2, 0));
		p.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 1000 + dy, 0));
		p.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000 + dy, 0));
	}

	/** Opens the promotions as the discovery page's activitylist: link does, after a start that locates the given addresses. */
	static PromotionActivity openPromotions(Address... located) throws Exception {
		// The addresses are handed to startApp; the tests below pass Shanghai when they need a
		// located city.
		CtrlCenterActivity ctrl = StartTest.startApp(located).get();
		DiscoveryActivity discovery = (DiscoveryActivity) StartTest.tab(ctrl, 2);
		WebView w = StartTest.webViewOf(discovery);
		// Fetches the discovery page's HTML from the stub server to find the link a user would
		// tap.
		String html = StubServer.get(shadowOf(w).getLastLoadedUrl(), null);
		String link = Pages.links(html).stream().filter(l -> l.startsWith("activitylist:")).findFirst().get();
		// True means the client handled the link itself, by starting PromotionActivity, instead of
		// loading it.
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, link));
		return Robolectric.buildActivity(PromotionActivity.class, next(discovery, PromotionActivity.class)).setup().get();
	}

	static void login(String memberId) {
		// Static login state that the activities read, so it has to be set before the app starts.
		AppConfig.isLoggedIn = true;
		AppConfig.memberId = memberId;
	}

	@Test
	public void discountTabLoadsItsPageAndTicketFromBridgeLoadsAndShares() throws Exception {
		AppConfig.isLoggedIn = false;
		CtrlCenterActivity ctrl = StartTest.startApp().get();
		DiscountActivity discount = (DiscountActivity) StartTest.tab(ctrl, 1);
		WebView w = StartTest.webViewOf(discount);
		String url = shadowOf(w).getLastLoadedUrl();
		assertEquals(StubServer.url("appfront", "discount_root", null), url);
		List<List<String>> tickets = Pages.calls(StubServer.get(url, null), "goToGetTicketActivity");
		// The stub's discount page offers three tickets; the first argument of each call is the
		// ticket page URL.
		assertEquals(3, tickets.size());

		// Simulates the page's script tapping the first ticket.
		util(w).goToGetTicketActivity(tickets.get(0).get(0));
		DiscountGetTicketActivity ticket = Robolectric.buildActivity(DiscountGetTicketActivity.class,
				next(discount, DiscountGetTicketActivity.class)).setup().get();
		WebView tw = StartTest.webViewOf(ticket);
		assertEquals(tickets.get(0).get(0), shadowOf(tw).getLastLoadedUrl());
		assertTrue(StubServer.get(tickets.get(0).get(0), null).contains("演出票八折券"));
		// right_bt opens the share dialog; the sina button proves it is the share layout and not
		// some other dialog.
		ticket.findViewById(R.id.right_bt).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		assertNotNull(share.findViewById(R.id.layout_main_bt_sina));
	}

	@Test
	public void discountAndTicketPagesPullGoBackAndReloadAfterLogin() throws Exception {
		CtrlCenterActivity ctrl = StartTest.startApp().get();
		DiscountActivity discount = (DiscountActivity) StartTest.tab(ctrl, 1);
		WebView w = StartTest.webViewOf(discount);
		ShadowWebView sw = shadowOf(w);
		// The decor view lets find reach the pull view wherever the layout puts it; an upward drag
		// asks the page for more, a downward one reloads.
		pull(discount.getWindow().getDecorView(), -600);
		assertEquals("javascript:viewmore()", sw.getLastLoadedUrl());
		pull(discount.getWindow().getDecorView(), 600);
		assertEquals(1, sw.getReloadInvocations());
		// With no history, back is not consumed and the system handles it.
		assertFalse(discount.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		sw.pushEntryToHistory("a");
		sw.pushEntryToHistory("b");
		// With history, back is consumed and steps to the previous entry.
		assertTrue(discount.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals("a", current(w));

		// a login from the ticket page flags it; on return it reloads and flags the discount tab
		ActivityController<DiscountGetTicketActivity> tc = Robolectric.buildActivity(DiscountGetTicketActivity.class,
				new Intent().putExtra("fitUrl", StubServer.url("appfront", "page_ticket", 1))).setup();
		WebView tw = StartTest.webViewOf(tc.get());
		pull(tc.get().getWindow().getDecorView(), 600);
		assertEquals(1, shadowOf(tw).getReloadInvocations());
		// Sets the flag a login on the ticket page would leave behind.
		DiscountGetTicketActivity.reloadOnResume = true;
		// The resume reloads the ticket page and passes the flag on to the discount tab.
		tc.pause().resume();
		assertEquals(2, shadowOf(tw).getReloadInvocations());
		assertTrue(DiscountActivity.reloadOnResume);
		// back on the tab screen, its tab resumes
		new Instrumentation().callActivityOnResume(discount);
		assertEquals(2, sw.getReloadInvocations());
		assertFalse(DiscountActivity.reloadOnResume);

		// left_search walks the ticket's history, then closes
		shadowOf(tw).pushEntryToHistory("a");
		shadowOf(tw).pushEntryToHistory("b");
		// The first tap steps back to "a"; the second, with no earlier entry, finishes the screen.
		tc.get().findViewById(R.id.left_search).performClick();
		assertEquals("a", current(tw));
		assertFalse(tc.get().isFinishing());
		tc.get().findViewById(R.id.left_search).performClick();
		assertTrue(tc.get().isFinishing());
	}

	@Test
	public void promotionTabsLoadListsLoggedOutMineOpensLoginAndFilterLoadsSearch() throws Exception {
		AppConfig.isLoggedIn = false;
		// Cleared so the wait below sees the fetch made by this start and not data from an earlier
		// test.
		PromotionFragment.cityNames = null;
		PromotionActivity promo = openPromotions();
		String all = StubServer.url("appfront", "all_promotion_url", null);
		assertEquals(all, shadowOf(pageWebView(promo, 0)).getLastLoadedUrl());
		assertEquals(4, Pages.links(StubServer.get(all, null)).size());

		// the filter's wheels: cities and categories from the server
		waitFor(() -> PromotionFragment.cityNames != null && PromotionFragment.categories.size() == 3);
		PopupWindow popup = openFilter(promo);
		// Cancel closes the popup without starting a search.
		popup.getContentView().findViewById(R.id.cancle).performClick();
		assertFalse(popup.isShowing());
		popup = openFilter(promo);
		// Rows are read from the adapters, so row 2 of the cities is 北京, row 3 of the times 一周内
		// and row 1 of the types 演出.
		assertEquals("[全部城市, 附近, 北京, 上海, 广州]", rows(popup, R.id.city));
		assertEquals("[全部时间, 今天, 明天, 一周内]", rows(popup, R.id.time));
		assertEquals("[全部类型, 演出, 聚会]", rows(popup, R.id.style));
		choose(popup, R.id.city, 2);
		choose(popup, R.id.time, 3);
		choose(popup, R.id.style, 1);
		popup.getContentView().findViewById(R.id.confirm).performClick();
		assertFalse(popup.isShowing());
		String search = shadowOf(pageWebView(promo, 0)).getLastLoadedUrl();
		// City and time are sent as text, while the type is sent as its id, 21, not its label.
		assertEquals(StubServer.url("appfront", "promotion_search_link", "city=北京&time=一周内&type=21"), search);
		String found = StubServer.get(search, null);
		assertTrue(found.contains("麻花喜剧专场") && found.contains("夏日音乐节"));
		assertEquals(2, Pages.links(found).size());

		RadioGroup nav = (RadioGroup) promo.findViewById(R.id.rg_nav_content);
		// The mine tab while logged out opens the login page with type 1 and closes the promotions
		// screen.
		nav.getChildAt(1).performClick();
		Intent login = next(promo, VipLoginActivity.class);
		assertEquals(StubServer.url("appfront", "user_login_link", null), login.getStringExtra("url"));
		assertEquals(1, login.getIntExtra("type", 0));
		assertTrue(promo.isFinishing());
	}

	@Test
	public void nearbyFilterSearchesTheCityLocatedAtStartAndToastsWithoutALocation() throws Exception {
		// No city was located at start, so choosing nearby shows a toast and keeps the popup open.
		WelcomeActivity.city = null;
		PromotionFragment.cityNames = null;
		PromotionActivity promo = openPromotions();
		waitFor(() -> PromotionFragment.cityNames != null && PromotionFragment.categories.size() == 3);
		PopupWindow popup = openFilter(promo);
		choose(popup, R.id.city, 1);
		popup.getContentView().findViewById(R.id.confirm).performClick();
		assertEquals("定位当前位置失败", ShadowToast.getTextOfLatestToast());
		assertTrue(popup.isShowing());

		// Gives the shadow location manager a last known position, so the next start can locate
		// the Shanghai address passed in.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		Address shanghai = new Address(Locale.CHINA);
		shanghai.setLocality("上海");
		promo = openPromotions(shanghai);
		popup = openFilter(promo);
		choose(popup, R.id.city, 1);
		popup.getContentView().findViewById(R.id.confirm).performClick();
		String search = shadowOf(pageWebView(promo, 0)).getLastLoadedUrl();
		// Only the prefix is checked, since the time and type parameters follow the city.
		assertTrue(search, search.startsWith(StubServer.url("appfront", "promotion_search_link", "city=上海&")));
		String found = StubServer.get(search, null);
		assertTrue(found.contains("粉丝见面会"));
		assertEquals(1, Pages.links(found).size());
	}

	static PopupWindow openFilter(PromotionActivity promo) {
		promo.findViewById(R.id.right_bt).performClick();
		// Runs the main looper so the popup posted by the click is shown before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	/**
	 * Reads the adapter's items rather than row views, so rows off screen are included too.
	 */
	static String rows(PopupWindow popup, int id) {
		WheelView wheel = (WheelView) popup.getContentView().findViewById(id);
		List<Object> l = new ArrayList<Object>();
		for (int i = 0; i < wheel.getAdapter().getCount(); i++) l.add(wheel.getAdapter().getItem(i));
		return l.toString();
	}

	/** A tap on a wheel's row. */
	static void choose(PopupWindow popup, int id, int row) {
		WheelView wheel = (WheelView) popup.getContentView().findViewById(id);
		// A null view is enough: the click reaches onItemClick, which sets the wheel's current
		// item and checked row.
		wheel.performItemClick(null, row, row);
	}

	@Test
	public void myPromotionsOpenOnMineTabHidingFilterAndRebuildAfterChange() throws Exception {
		// Member 1; the stub server is asked for the mine list as that member further down.
		login("1");
		CtrlCenterActivity ctrl = StartTest.startApp().get();
		DiscountActivity discount = (DiscountActivity) StartTest.tab(ctrl, 1);
		Util_API util = util(StartTest.webViewOf(discount));
		// Together these two bridge calls open the promotions screen on the mine tab.
		util.showMyActivity();
		util.turn2ActivityList();
		PromotionActivity promo = Robolectric.buildActivity(PromotionActivity.class, next(discount, PromotionActivity.class)).setup().get();
		ViewPager pager = (ViewPager) promo.findViewById(R.id.mViewPager);
		RadioGroup nav = (RadioGroup) promo.findViewById(R.id.rg_nav_content);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((RadioButton) nav.getChildAt(1)).isChecked());
		// The filter button is hidden while the mine tab is shown.
		assertEquals(View.INVISIBLE, promo.findViewById(R.id.right_bt).getVisibility());
		String mine = shadowOf(pageWebView(promo, 1)).getLastLoadedUrl();
		assertEquals(StubServer.url("appfront", "my_promotion_url", null), mine);
		List<String> links = Pages.links(StubServer.get(mine, "1"));
		assertEquals(List.of(StubServer.url("appfront", "page_promotion", 1), StubServer.url("appfront", "page_promotion", 3)), links);

		// tabs and pager stay in step; a change to my promotions rebuilds the pages when that tab is checked
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) nav.getChildAt(0)).isChecked());
		assertEquals(View.VISIBLE, promo.findViewById(R.id.right_bt).getVisibility());
		WebView before = pageWebView(promo, 1);
		// The bridge call from the all-list page marks the mine list as stale; checking that tab
		// then builds a new page fragment and clears needsRefresh.
		util(pageWebView(promo, 0)).freshMyActiviy();
		nav.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertNotSame(before, pageWebView(promo, 1));
		assertEquals(mine, shadowOf(pageWebView(promo, 1)).getLastLoadedUrl());
		assertFalse(PromotionActivity.needsRefresh);

		// left_search closes the promotions screen.
		promo.findViewById(R.id.left_search).performClick();
		assertTrue(promo.isFinishing());
	}

	@Test
	public void listLinkOpensDetailWhoseMapCallOpensMapScreen() throws Exception {
		AppConfig.isLoggedIn = false;
		PromotionActivity promo = openPromotions();
		WebView list = pageWebView(promo, 0);
		String link = Pages.links(StubServer.get(shadowOf(list).getLastLoadedUrl(), null)).get(0);
		// A list link is caught by the client and opens the detail screen with it as fitUrl.
		assertTrue(shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, link));
		Intent i = next(promo, PromotionInfosActivity.class);
		assertEquals(link, i.getStringExtra("fitUrl"));
		PromotionInfosActivity info = Robolectric.buildActivity(PromotionInfosActivity.class, i).setup().get();
		WebView w = StartTest.webViewOf(info);
		assertEquals(link, shadowOf(w).getLastLoadedUrl());
		List<List<String>> maps = Pages.calls(StubServer.get(link, null), "goToMap");
		assertEquals(1, maps.size());

		// Simulates the detail page's script asking for the map with its URL.
		util(w).goToMap(maps.get(0).get(0));
		PromotionMapInfosActivity map = Robolectric.buildActivity(PromotionMapInfosActivity.class,
				next(info, PromotionMapInfosActivity.class)).setup().get();
		assertEquals(maps.get(0).get(0), shadowOf(StartTest.webViewOf(map)).getLastLoadedUrl());
		assertTrue(StubServer.get(maps.get(0).get(0), null).contains("北京喜剧剧场"));
		map.findViewById(R.id.left_search).performClick();
		assertTrue(map.isFinishing());

		// The detail screen's right_bt opens the same share dialog as the ticket page.
		info.findViewById(R.id.right_bt).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.layout_main_bt_sina));
	}

	@Test
	public void detailBackSkipsAPageThatRedirectsForward() throws Exception {
		// d is the detail page, r a page that leads forward to b, and b the booking page.
		String d = StubServer.url("appfront", "page_promotion", 1), r = d + "&go", b = StubServer.url("appfront", "page_book", 1);
		PromotionInfosActivity info = Robolectric.buildActivity(PromotionInfosActivity.class, new Intent().putExtra("fitUrl", d)).setup().get();
		WebView w = StartTest.webViewOf(info);
		ShadowWebView sw = shadowOf(w);
		sw.pushEntryToHistory(d);
		sw.pushEntryToHistory(r);
		sw.pushEntryToHistory(b);
		// One back step from b lands on r.
		info.findViewById(R.id.left_search).performClick();
		assertEquals(r, current(w));
		// r redirects to b again: back lands before it
		sw.pushEntryToHistory(b);
		// A finished load of b right after stepping back onto r makes the screen step back once
		// more, past r.
		sw.getWebViewClient().onPageFinished(w, b);
		assertEquals(d, current(w));
		// other keys, such as volume, are left to the system
		assertFalse(info.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// With d as the current entry there is nothing to go back to, so back closes the screen.
		info.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(info.isFinishing());
	}
}
