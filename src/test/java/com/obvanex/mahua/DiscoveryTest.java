/*
 * Robolectric tests that drive the app's discovery tab, search, online booking, message centre and
 * error page against the stub server. Each test starts the app through StartTest and picks a tab.
 * It then reads the page the stub server serves for a web view's last loaded URL and replays that
 * page's links or bridge calls into the web view client or a JavaScript interface. The assertions
 * check the activities started, the URLs loaded and the widgets' state. Login fields in AppConfig
 * and StubServer.state are static and shared, so each test sets the login fields it relies on
 * before starting the app.
 */
package com.obvanex.mahua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import com.obvanex.mahua.activity.CtrlCenterActivity;
import com.obvanex.mahua.activity.DiscoveryActivity;
import com.obvanex.mahua.activity.ForumActivity;
import com.obvanex.mahua.activity.MessageActivity;
import com.obvanex.mahua.activity.MusicActivity;
import com.obvanex.mahua.activity.OnlineBookActivity;
import com.obvanex.mahua.activity.PhotoListsActivity;
import com.obvanex.mahua.activity.PhotoManagerActivity;
import com.obvanex.mahua.activity.PromotionActivity;
import com.obvanex.mahua.activity.PromotionInfosActivity;
import com.obvanex.mahua.activity.SearchActivity;
import com.obvanex.mahua.activity.StarInfosActivity;
import com.obvanex.mahua.activity.StarListsActivity;
import com.obvanex.mahua.activity.VideoActivity;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.JsErrorHelper;
import com.obvanex.mahua.net.PullToRefreshBase;
import com.obvanex.mahua.net.PullToRefreshWebView;
import com.obvanex.mahua.util.AppConfig;

import stubserver.Pages;
import stubserver.StubServer;

/** Jobs: the discovery tab, search, online booking, the message centre, and the error page. */
public class DiscoveryTest extends ServerTest {

	/**
	 * Logs out (isLoggedIn false, memberId "0") before the app starts, so the tab loads its
	 * anonymous page. It returns the activity at tab index 2; the cast throws ClassCastException
	 * if that tab hosts another activity.
	 */
	static DiscoveryActivity discovery() {
		AppConfig.isLoggedIn = false;
		AppConfig.memberId = "0";
		return (DiscoveryActivity) StartTest.tab(StartTest.startApp().get(), 2);
	}

	/** The next activity started, which must be of the given class. */
	static Intent started(Activity from, Class<?> cls) {
		// getNextStartedActivity takes the entry off the shadow's queue, so successive calls check
		// successive starts. A null result fails with the expected class's simple name in the
		// message.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started for " + cls.getSimpleName(), next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** A finger drag on the pull-to-refresh view, down from the top or up from the bottom, past the release point. */
	static void pull(PullToRefreshBase<?> p, boolean down) {
		// All events share one timestamp. A downward pull starts at y=500 and moves to 1500, 1000
		// px down; an upward pull moves to -500, 1000 px up.
		long t = SystemClock.uptimeMillis();
		float to = down ? 1500 : -500;
		MotionEvent move = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0);
		// The interceptor sees DOWN and then MOVE before onTouchEvent gets that same MOVE, and the
		// UP at the end position releases the drag.
		p.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
		p.onInterceptTouchEvent(move);
		p.onTouchEvent(move);
		p.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/**
	 * Address the stub server does not serve. The tests expect such links to leave the web view
	 * unchanged and start an activity whose data string is this address.
	 */
	static final String OUTSIDE = "https://www.example.com/";

	/**
	 * Returns null when nothing has been loaded, which the outside booking case asserts.
	 */
	static String lastUrl(WebView w) {
		return shadowOf(w).getLastLoadedUrl();
	}

	@Test
	public void discoveryLinksOpenTheirScreensAndPullsRecheckTheRedPoint() throws Exception {
		DiscoveryActivity discovery = discovery();
		WebView web = StartTest.webViewOf(discovery);
		assertEquals(StubServer.url("appfront", "discovery_root", null), lastUrl(web));
		// Maps each link's scheme prefix to the screen it must start; the LinkedHashMap keeps
		// insertion order for readable failures. With ten entries, the size check below requires
		// exactly one link per prefix on the served page.
		Map<String, Class<?>> screens = new LinkedHashMap<String, Class<?>>();
		screens.put("starlist", StarListsActivity.class);
		screens.put("videolist", VideoActivity.class);
		screens.put("photolist", PhotoListsActivity.class);
		screens.put("bbslist", ForumActivity.class);
		screens.put("musiclist", MusicActivity.class);
		screens.put("activitylist", PromotionActivity.class);
		screens.put("photodetail", PhotoManagerActivity.class);
		screens.put("stardetail", StarInfosActivity.class);
		screens.put("activitydetail", PromotionInfosActivity.class);
		screens.put("goupiao", OnlineBookActivity.class);
		WebViewClient client = shadowOf(web).getWebViewClient();
		List<String> links = Pages.links(StubServer.get(lastUrl(web), null));
		assertEquals(screens.size(), links.size());
		for (String link : links) {
			// The prefix is the text before the first colon: for "starlist:X" it is "starlist",
			// and fitUrl must carry the rest, "X".
			String prefix = link.substring(0, link.indexOf(':'));
			assertTrue(client.shouldOverrideUrlLoading(web, link));
			// remove consumes the prefix, so a second link with the same prefix passes null here
			// and the check fails.
			Intent next = started(discovery, screens.remove(prefix));
			assertEquals(link.substring(prefix.length() + 1), next.getStringExtra("fitUrl"));
			// The promotion list is the only screen that gets two more extras: the all-promotions
			// URL and an empty second URL.
			if (prefix.equals("activitylist")) {
				assertEquals(StubServer.url("appfront", "all_promotion_url", null), next.getStringExtra("url1"));
				assertEquals("", next.getStringExtra("url2"));
			}
		}
		// Every mapped screen was reached by some link.
		assertTrue(screens.isEmpty());
		// any other link stays in the tab
		String plain = StubServer.url("appfront", "page_stars", null);
		// The return value is ignored here; the link must stay in the tab, so it becomes the last
		// loaded URL and no activity starts.
		client.shouldOverrideUrlLoading(web, plain);
		assertEquals(plain, lastUrl(web));
		assertNull(shadowOf(discovery).getNextStartedActivity());
		// a link to an outside page opens in the browser, away from the page bridge
		client.shouldOverrideUrlLoading(web, OUTSIDE);
		assertEquals(plain, lastUrl(web));
		assertEquals(OUTSIDE, shadowOf(discovery).getNextStartedActivity().getDataString());

		// every pull re-checks the content time: the same one hides the tab's red point, a newer one shows it
		PullToRefreshWebView refresh = StartTest.find(discovery.getWindow().getDecorView(), PullToRefreshWebView.class);
		// Baseline taken first, because the tab may already have reloaded while starting.
		int reloads = shadowOf(web).getReloadInvocations();
		pull(refresh, true);
		assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
		// The content time is unchanged on this pull, so the red point on the tab host must end up
		// hidden.
		waitFor(() -> CtrlCenterActivity.redPoint.getVisibility() == View.GONE);
		// Reports the page fully loaded before the next pull.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		// Sets a content time later than any stored one, so the next check must show the red
		// point.
		StubServer.state.put("update_time", "2099-01-01 00:00:00");
		pull(refresh, false);
		// An upward pull loads more through a JavaScript call with an empty argument rather than a
		// reload.
		assertEquals("javascript:viewmore('')", lastUrl(web));
		waitFor(() -> CtrlCenterActivity.redPoint.getVisibility() == View.VISIBLE);

		discovery.searchButton.performClick();
		started(discovery, SearchActivity.class);
		// leaving the tab stops the page's media
		new Instrumentation().callActivityOnPause(discovery);
		// Pausing injects the page's stop call as the last loaded URL.
		assertEquals("javascript:mStop()", lastUrl(web));
	}

	@Test
	public void searchFillsHotKeywordsLoadsFiveResultPagesAndKeepsHistoryOrder() throws Exception {
		DiscoveryActivity discovery = discovery();
		discovery.searchButton.performClick();
		Intent intent = started(discovery, SearchActivity.class);
		// setup runs create, start and resume on the activity built from the search button's own
		// intent.
		ActivityController<SearchActivity> ctrl = Robolectric.buildActivity(SearchActivity.class, intent).setup();
		SearchActivity search = ctrl.get();
		GridView hot = (GridView) search.findViewById(R.id.search_hot);
		// Hot keywords arrive asynchronously, so the test waits for the adapter to fill.
		waitFor(() -> hot.getAdapter().getCount() > 0);
		// The grid must show exactly the catalog's first eight keywords in order.
		List<Object> keywords = new ArrayList<Object>(((List<?>) StubServer.catalog.get("keywords")).subList(0, 8));
		assertEquals(keywords, items(hot.getAdapter()));

		// tapping a hot keyword searches all five kinds
		hot.performItemClick(null, 1, 1);
		String kw = keywords.get(1).toString();
		assertEquals(kw, ((EditText) search.findViewById(R.id.title_ed)).getText().toString());
		RadioGroup nav = (RadioGroup) search.findViewById(R.id.rg_nav_content);
		ViewPager pager = (ViewPager) search.findViewById(R.id.mViewPager);
		String[] types = { "video", "music", "activity", "star", "bbs" };
		// Clicking the i-th radio button must turn the pager to page i. Idling the main looper
		// runs the posted page switch before the check.
		for (int i = 0; i < types.length; i++) {
			((RadioButton) nav.getChildAt(i)).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(i, pager.getCurrentItem());
			Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
			WebView web = StartTest.find(page.getView(), WebView.class);
			// Each page searches its own type with the keyword URL-encoded as UTF-8, e.g. type
			// "music" gives "music&keyword=<encoded>".
			assertEquals(StubServer.url("appfront", "search_link", types[i] + "&keyword=" + URLEncoder.encode(kw, StandardCharsets.UTF_8)), lastUrl(web));
		}
		// Queries the stub directly with the raw keyword to check what the video search returns.
		String found = StubServer.get(StubServer.url("appfront", "search_link", "video&keyword=" + kw), null);
		assertTrue(found.contains("麻花喜剧之夜") && !found.contains("后台花絮"));
		// Turning the pager back must check the radio button whose id is 1, the page index.
		pager.setCurrentItem(1);
		assertEquals(1, nav.getCheckedRadioButtonId());

		// the IME search action adds to the history, which keeps four in order across restarts
		for (String s : new String[] { "a", "b", "c", "d", "e" })
			type(search, s);
		// Destroying and rebuilding shows that the history outlives the activity.
		ctrl.pause().stop().destroy();
		ctrl = Robolectric.buildActivity(SearchActivity.class, intent).setup();
		assertEquals(List.of("b", "c", "d", "e"), items(((GridView) ctrl.get().findViewById(R.id.search_histroty)).getAdapter()));
		// Adding "f" drops "b", keeping the newest four in order.
		type(ctrl.get(), "f");
		ctrl.pause().stop().destroy();
		ctrl = Robolectric.buildActivity(SearchActivity.class, intent).setup();
		GridView history = (GridView) ctrl.get().findViewById(R.id.search_histroty);
		assertEquals(List.of("c", "d", "e", "f"), items(history.getAdapter()));
		SearchActivity again = ctrl.get();
		// Position 2 of [c, d, e, f] is "e", which must fill the box and hide the history panel.
		history.performItemClick(null, 2, 2);
		EditText edit = (EditText) again.findViewById(R.id.title_ed);
		assertEquals("e", edit.getText().toString());
		// back shows the history again, clear_h empties it for good, and back then leaves
		View panel = again.findViewById(R.id.layout_histroty);
		assertEquals(View.GONE, panel.getVisibility());
		// Keys other than back are not consumed.
		assertFalse(again.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// With the panel hidden, back shows it again instead of leaving.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(View.VISIBLE, panel.getVisibility());
		again.findViewById(R.id.bt_clear).performClick();
		assertEquals("", edit.getText().toString());
		again.findViewById(R.id.clear_h).performClick();
		assertEquals(0, history.getAdapter().getCount());
		// With the panel shown, back finishes the screen.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(again.isFinishing());
		ctrl.pause().stop().destroy();
		ctrl = Robolectric.buildActivity(SearchActivity.class, intent).setup();
		// The cleared history stays empty after a rebuild.
		assertEquals(0, ((GridView) ctrl.get().findViewById(R.id.search_histroty)).getAdapter().getCount());
	}

	/**
	 * Triggers the editor action the keyboard's search key sends, reaching the same listener.
	 */
	static void type(SearchActivity search, String s) {
		EditText edit = (EditText) search.findViewById(R.id.title_ed);
		edit.setText(s);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/**
	 * Copies the adapter's items by position so they compare as a list.
	 */
	static List<Object> items(ListAdapter a) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < a.getCount(); i++)
			out.add(a.getItem(i));
		return out;
	}

	@Test
	public void bookingLinkLoadsInPlaceAndBackWalksHistoryBeforeFinishing() throws Exception {
		DiscoveryActivity discovery = discovery();
		WebView dweb = StartTest.webViewOf(discovery);
		String link = null;
		// Keeps the last link with the booking prefix; the first test shows the page has exactly
		// one.
		for (String l : Pages.links(StubServer.get(lastUrl(dweb), null)))
			if (l.startsWith("goupiao:")) link = l;
		shadowOf(dweb).getWebViewClient().shouldOverrideUrlLoading(dweb, link);
		OnlineBookActivity book = Robolectric.buildActivity(OnlineBookActivity.class, started(discovery, OnlineBookActivity.class)).setup().get();
		WebView web = StartTest.webViewOf(book);
		// The booking screen must load the part after the prefix.
		String first = link.substring("goupiao:".length());
		assertEquals(first, lastUrl(web));
		ShadowWebView shadow = shadowOf(web);
		// Records each page in the shadow's back-forward list by hand, so back has a page to
		// return to.
		shadow.pushEntryToHistory(first);
		String html = StubServer.get(first, null);
		assertTrue(html.contains("票价"));
		// The first link on the booking page must load in place without starting an activity.
		String next = Pages.links(html).get(0);
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, next);
		assertEquals(next, lastUrl(web));
		shadow.pushEntryToHistory(next);
		assertNull(shadowOf(book).getNextStartedActivity());
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, OUTSIDE);
		assertEquals(next, lastUrl(web));
		assertEquals(OUTSIDE, shadowOf(book).getNextStartedActivity().getDataString());

		pull(StartTest.find(book.getWindow().getDecorView(), PullToRefreshWebView.class), false);
		assertEquals("javascript:viewmore('')", lastUrl(web));

		// The back button steps the web view back to the first page, and the screen stays open.
		book.findViewById(R.id.back).performClick();
		assertEquals(first, web.copyBackForwardList().getCurrentItem().getUrl());
		assertFalse(book.isFinishing());
		// With no earlier page left, the back key finishes the screen.
		book.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(book.isFinishing());

		// a booking link to an outside page is handed to the browser too
		shadowOf(dweb).getWebViewClient().shouldOverrideUrlLoading(dweb, "goupiao:" + OUTSIDE);
		OnlineBookActivity away = Robolectric.buildActivity(OnlineBookActivity.class, started(discovery, OnlineBookActivity.class)).setup().get();
		assertNull(lastUrl(StartTest.webViewOf(away)));
		assertEquals(OUTSIDE, shadowOf(away).getNextStartedActivity().getDataString());
		assertTrue(away.isFinishing());
	}

	@Test
	public void unreadMemberSeesBadgeUntilTheSecondTabMarksMessagesRead() throws Exception {
		// Logged in as member 1 so the member tab (index 4) serves its member page.
		AppConfig.isLoggedIn = true;
		AppConfig.memberId = "1";
		Activity vip = StartTest.tab(StartTest.startApp().get(), 4);
		WebView vweb = StartTest.webViewOf(vip);
		Util_API util = (Util_API) shadowOf(vweb).getJavascriptInterface("util");
		String json = null;
		// Replays the toVipAction call whose JSON argument has "type":5; this opens the message
		// screen.
		for (List<String> c : Pages.calls(StubServer.get(lastUrl(vweb), "1"), "toVipAction"))
			if (c.get(0).contains("\"type\":5")) json = c.get(0);
		util.toVipAction(json);
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, started(vip, MessageActivity.class)).setup().get();
		View badge = messages.findViewById(R.id.redpoint);
		// The unread badge appears asynchronously.
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		ViewPager pager = (ViewPager) messages.findViewById(R.id.viewpager);
		List<WebView> webs = new ArrayList<WebView>();
		for (int i = 0; i < 2; i++)
			webs.add(StartTest.find(pager.getChildAt(i), WebView.class));
		// The pager's two pages load the message link with index 0 and 1; the second holds unread
		// messages for member 1.
		String second = StubServer.url("appfront", "message_link", 1);
		assertEquals(StubServer.url("appfront", "message_link", 0), lastUrl(webs.get(0)));
		assertEquals(second, lastUrl(webs.get(1)));
		assertTrue(StubServer.get(second, "1").contains("unread"));

		// This screen's load-more call has no argument, unlike the empty string used on the
		// discovery tab.
		pull(StartTest.find(pager.getChildAt(1), PullToRefreshWebView.class), false);
		assertEquals("javascript:viewmore()", lastUrl(webs.get(1)));

		// Selecting the second tab marks its messages read: the badge hides and the served page
		// loses its unread marker.
		messages.findViewById(R.id.tv_guid2).performClick();
		assertEquals(1, pager.getCurrentItem());
		waitFor(() -> badge.getVisibility() == View.GONE);
		assertFalse(StubServer.get(second, "1").contains("unread"));
		pager.setCurrentItem(0);
		// Turning the pager back selects the first tab label.
		assertTrue(messages.findViewById(R.id.tv_guid1).isSelected());
	}

	@Test
	public void failedLoadShowsErrorPageWhoseButtonReloadsTheFailedUrl() throws Exception {
		DiscoveryActivity discovery = discovery();
		WebView web = StartTest.webViewOf(discovery);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String url = lastUrl(web);
		// Pushed to history so the error page's reload has the failed URL to return to.
		shadowOf(web).pushEntryToHistory(url);
		// A starting page shows a loading dialog, and a finished page hides it.
		client.onPageStarted(web, url, null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		client.onPageFinished(web, url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		client.onPageStarted(web, url, null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A load error hides the dialog and shows the bundled error page in its place.
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("file:///android_asset/noinfo.html", lastUrl(web));
		String html;
		// Reads the bundled asset to check that its button calls the reload bridge exactly once.
		try (InputStream in = discovery.getAssets().open("noinfo.html")) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertEquals(1, Pages.calls(html, "errHelper.reloadPage").size());
		((JsErrorHelper) shadowOf(web).getJavascriptInterface("errHelper")).reloadPage();
		assertEquals(url, lastUrl(web));
	}
}
