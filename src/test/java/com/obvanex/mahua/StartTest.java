/*
 * Starts the app from WelcomeActivity and checks the tab screen that the splash hands over to;
 * startApp and tab are also used by the other test classes to reach their screens. startApp sets
 * the splash's geocoder results by reflection, waits for the splash to start CtrlCenterActivity,
 * and builds that screen from the intent. tab switches the static TabHost, runs the looper and
 * returns the LocalActivityManager's current activity. webViewOf finds the first WebView in a
 * screen's view tree. The first test also prints the tab labels, the current tab and the discovery
 * URL.
 */
package com.obvanex.mahua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.obvanex.mahua.activity.CtrlCenterActivity;
import com.obvanex.mahua.activity.DiscoveryActivity;
import com.obvanex.mahua.activity.WelcomeActivity;
import com.obvanex.mahua.service.DownloadService;

import stubserver.StubServer;

/** Job: start. Also the start command: it prints what the tab screen shows. */
public class StartTest extends ServerTest {

	/** Starts the app as a user does and returns the tab screen the splash hands over to. */
	/** Starts from the launcher; the start's geocoder answers with the given addresses. */
	public static ActivityController<CtrlCenterActivity> startApp(Address... located) {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The private geocoder field is read by name, and the given addresses, none by default,
		// become the answer to its location lookup.
		shadowOf((Geocoder) ReflectionHelpers.getField(welcome, "geocoder")).setFromLocation(Arrays.asList(located));
		// The splash starts the next screen only after background work, so the test waits for a
		// started intent instead of reading one at once.
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(CtrlCenterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		return Robolectric.buildActivity(CtrlCenterActivity.class, next).setup();
	}

	/** The activity shown in a tab of the tab screen. */
	public static Activity tab(CtrlCenterActivity ctrl, int index) {
		// tabHost is static and belongs to the tab screen created last; idling lets the chosen
		// tab's activity start before it is read.
		CtrlCenterActivity.tabHost.setCurrentTab(index);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return ((ActivityGroup) ctrl).getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void welcomeHandsOverToFiveTabsWithDiscoveryCurrent() throws Exception {
		CtrlCenterActivity ctrl = startApp().get();
		TabHost host = CtrlCenterActivity.tabHost;
		List<String> labels = new ArrayList<String>();
		// Each tab's label is read from the textview in its indicator, in tab order.
		for (int i = 0; i < host.getTabWidget().getChildCount(); i++) {
			labels.add(((TextView) host.getTabWidget().getChildAt(i).findViewById(R.id.textview)).getText().toString());
		}
		DiscoveryActivity discovery = (DiscoveryActivity) ctrl.getLocalActivityManager().getCurrentActivity();
		String loaded = shadowOf(webViewOf(discovery)).getLastLoadedUrl();
		System.out.println("tabs: " + labels);
		System.out.println("current tab: " + labels.get(host.getCurrentTab()));
		System.out.println("discovery page: " + loaded);

		assertEquals("[视频, 优惠, 发现, 论坛, 会员]", labels.toString());
		assertEquals(2, host.getCurrentTab());
		assertEquals(StubServer.url("appfront", "discovery_root", null), loaded);
		// Starting the tab screen also starts DownloadService.
		assertEquals(DownloadService.class.getName(), shadowOf(ctrl).getNextStartedService().getComponent().getClassName());
		// The content-update time is new on the first start, and the same on the next.
		assertEquals(View.VISIBLE, CtrlCenterActivity.redPoint.getVisibility());
		// A second start sees the same content-update time, so the red point is hidden once that
		// start's work completes.
		startApp();
		waitFor(() -> CtrlCenterActivity.redPoint.getVisibility() == View.GONE);

		// Keys other than back, such as volume, are left to the system.
		assertFalse(ctrl.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// The first back press only shows a toast and keeps the screen; the second one finishes
		// it.
		ctrl.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
		assertFalse(ctrl.isFinishing());
		ctrl.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(ctrl.isFinishing());
	}

	@Test
	public void aStartWithoutTheServerKeepsTheContentTimeSoTheNextStartShowsNoNews() throws Exception {
		// One start with the server up comes first so that a content time is already stored before
		// the offline start.
		startApp();
		StubServer.stop();
		try {
			startApp();
		} finally {
			StubServer.start(8088);
		}
		startApp();
		assertEquals(View.GONE, CtrlCenterActivity.redPoint.getVisibility());
	}

	@Test
	public void newerServerVersionOffersUpdateThreeSecondsAfterStart() throws Exception {
		// The 3.5-second real sleep covers the three-second delay before the looper is stepped;
		// with the stub's default version no dialog follows the update request.
		startApp();
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> StubServer.requests.stream().anyMatch(r -> r.contains(StubServer.paths.get("update_url"))));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Raising version_code to 2 makes the next start's delayed check find a newer version and
		// show the update dialog.
		StubServer.update.put("version_code", 2);
		StubServer.update.put("lastVersion", "2.3");
		startApp();
		Thread.sleep(3500);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("软件更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("[2.3]版本已更新"));
	}

	/**
	 * Searches the whole window from the decor view, so a WebView nested anywhere in the screen is
	 * found.
	 */
	static WebView webViewOf(Activity activity) {
		return find(activity.getWindow().getDecorView(), WebView.class);
	}

	/**
	 * Depth-first search that tests the view itself first, then its children in order, and returns
	 * the first match or null if there is none.
	 */
	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = find(g.getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
