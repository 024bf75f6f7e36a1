/*
 * Robolectric tests of the VIP area against the StubServer: the VIP tab's actions, the Sina and QQ
 * logins, the register and member pages, buying VIP and the avatar upload. Each test replays calls
 * that the served pages contain, read with Pages.calls, into the WebView's "util" or "headpic"
 * bridge. It then checks the started screens, dialogs, toasts, the static AppConfig fields,
 * cookies and the stub's records. Login state lives in static AppConfig fields and the payment
 * answer in the static a_2 test status, so @Before resets both along with the stub, and @After
 * clears the status again. Payment outcomes depend on setup order: whether the Alipay package is
 * installed and which status is set pick between the installer offer, the cancel toast, the retry
 * dialog and success.
 */
package com.obvanex.mahua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alipay.android.app.sdk.a_2;
import com.obvanex.mahua.activity.CropPictureActivity;
import com.obvanex.mahua.activity.CtrlCenterActivity;
import com.obvanex.mahua.activity.DiscountActivity;
import com.obvanex.mahua.activity.MessageActivity;
import com.obvanex.mahua.activity.MusicDownloadActivity;
import com.obvanex.mahua.activity.SettingActivity;
import com.obvanex.mahua.activity.VideoDownloadActivity;
import com.obvanex.mahua.activity.VipActivity;
import com.obvanex.mahua.activity.VipLoginActivity;
import com.obvanex.mahua.activity.VipOtherActivity;
import com.obvanex.mahua.api.HeadPic_API;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.PullToRefreshWebView;
import com.obvanex.mahua.util.AppConfig;
import com.umeng.socialize.controller.UMServiceFactory;

import stubserver.Pages;
import stubserver.StubServer;

/** Jobs of the VIP area: the VIP tab, login, member pages, VIP purchase, avatar change and the page bridge. */
public class VipTest extends ServerTest {

	@Before
	public void loggedOutWithDefaults() throws Exception {
		// Clears the stub's records, so counts such as members.size() == 2 and a single upload
		// start from the stub's initial data.
		StubServer.reset();
		AppConfig.isLoggedIn = false;
		AppConfig.isLoading = false;
		AppConfig.memberId = "0";
		AppConfig.account = "";
		AppConfig.nick = "";
		AppConfig.userIcon = "";
		AppConfig.pendingCount = 0;
		// The social login identity for each test is account 10001 with nick 麻花用户 and no icon. The
		// Sina login below resolves it to the existing member 1.
		UMServiceFactory.setIdentity("10001", "token10001", "麻花用户", "");
		// A null status means no payment answer is forced. With Alipay installed, that ends in
		// 用户取消.
		a_2.setResultStatusForTest(null);
	}

	@After
	public void unpaidAgain() {
		a_2.setResultStatusForTest(null);
	}

	static Util_API util(Activity a) {
		return (Util_API) shadowOf(StartTest.webViewOf(a)).getJavascriptInterface("util");
	}

	static <T extends Activity> T open(Class<T> type, String url, int vipType) {
		// Opens a screen with the "url" and "type" extras that VIP actions carry. The tests use
		// type 4 for the register page and types 2 and 3 for member pages.
		return Robolectric.buildActivity(type, new Intent().putExtra("url", url).putExtra("type", vipType)).setup().get();
	}

	static Intent next(Activity a, Class<?> type) {
		// Takes the next queued start. If none is queued, the component lookup throws, so the
		// helper fails whenever nothing was started.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// Registers the package name with the shadow package manager, so the app's installed-app
		// checks find the QQ client or Alipay.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs member 1 in as the VIP page's own setUserInfo call does. */
	static void loginAsMember1(Activity host) throws Exception {
		// Fetches vip_root as member 1 sees it and replays its first setUserInfo call. Arguments
		// 0, 5 and 6 are parsed to ints to match the bridge method.
		List<String> a = Pages.calls(StubServer.get(StubServer.url("appfront", "vip_root", null), "1"), "setUserInfo").get(0);
		util(host).setUserInfo(Integer.parseInt(a.get(0)), a.get(1), a.get(2), a.get(3), a.get(4), Integer.parseInt(a.get(5)), Integer.parseInt(a.get(6)));
	}

	@Test
	public void vipTabLoadsItsPageAndEachVipActionOpensItsScreen() throws Exception {
		CtrlCenterActivity ctrl = StartTest.startApp().get();
		VipActivity vip = (VipActivity) StartTest.tab(ctrl, 4);
		WebView web = StartTest.webViewOf(vip);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(StubServer.url("appfront", "vip_root", null), url);
		// Gathers actions from both the anonymous and the member-1 page, so that all ten mapped
		// types occur, as the final set comparison demands.
		List<List<String>> actions = new ArrayList<List<String>>(Pages.calls(StubServer.get(url, null), "toVipAction"));
		actions.addAll(Pages.calls(StubServer.get(url, "1"), "toVipAction"));
		// Maps each action type to the screen it must start: types 1–7 and 9–11, with no 8.
		// Several types share VipOtherActivity and are told apart by the "type" extra passed
		// through.
		Map<Integer, Class<?>> screens = Map.of(1, VipLoginActivity.class, 2, VipOtherActivity.class, 3, VipOtherActivity.class,
				4, VipOtherActivity.class, 5, MessageActivity.class, 6, MusicDownloadActivity.class, 7, VideoDownloadActivity.class,
				9, VipOtherActivity.class, 10, VipOtherActivity.class, 11, VipOtherActivity.class);
		TreeSet<Integer> seen = new TreeSet<Integer>();
		for (List<String> a : actions) {
			JSONObject j = new JSONObject(a.get(0));
			util(vip).toVipAction(a.get(0));
			// A type missing from the map would give null here and fail inside next.
			Intent i = next(vip, screens.get(j.getInt("type")));
			assertEquals(j.getString("url"), i.getStringExtra("url"));
			assertEquals(j.getInt("type"), i.getIntExtra("type", 0));
			seen.add(j.getInt("type"));
		}
		assertEquals(screens.keySet(), seen);
		// an action without a known type opens nothing
		util(vip).toVipAction("{\"url\":\"" + url + "\"}");
		assertNull(shadowOf(vip).getNextStartedActivity());

		vip.findViewById(R.id.search).performClick();
		next(vip, SettingActivity.class);

		// After a login elsewhere the page reloads when the tab shows again; back walks the page history.
		new Instrumentation().callActivityOnResume(vip);
		// isLoading works as the reload flag. A resume with it false reloads nothing; with it
		// true, the page reloads once and the flag is cleared.
		assertEquals(0, shadowOf(web).getReloadInvocations());
		AppConfig.isLoading = true;
		new Instrumentation().callActivityOnResume(vip);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertFalse(AppConfig.isLoading);
		shadowOf(web).setCanGoBack(true);
		// With page history, back is consumed and goes back one page. Without it, onKeyDown
		// returns false, so normal back handling applies.
		assertTrue(vip.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false);
		assertFalse(vip.onKeyDown(KeyEvent.KEYCODE_BACK, null));
	}

	@Test
	public void sinaAndQqLoginsFindOrMakeTheMemberFillTheAppAndCloseTheLoginScreen() throws Exception {
		String url = StubServer.url("appfront", "user_login_link", null);
		String html = StubServer.get(url, null);
		// The login page makes exactly one showSinaAuth call and one showQQAuth call.
		assertEquals(1, Pages.calls(html, "showSinaAuth").size());
		assertEquals(1, Pages.calls(html, "showQQAuth").size());

		// Sina: the run's identity is member 1's Weibo account.
		VipLoginActivity login = open(VipLoginActivity.class, url, 1);
		assertEquals(url, shadowOf(StartTest.webViewOf(login)).getLastLoadedUrl());
		// the page's password is not kept, and the page reads no files
		assertFalse(StartTest.webViewOf(login).getSettings().getSavePassword());
		assertFalse(StartTest.webViewOf(login).getSettings().getAllowFileAccess());
		util(login).showSinaAuth();
		waitFor(login::isFinishing);
		assertTrue(AppConfig.isLoggedIn);
		assertEquals("1", AppConfig.memberId);
		assertEquals("10001", AppConfig.account);
		assertEquals("麻花用户", AppConfig.nick);
		// Sina login found the existing member 1, so the stub still holds its two starting
		// members.
		assertEquals(2, StubServer.members.size());
		// The login also writes member_id and status cookies for the app's host, where the pages
		// can read them.
		String cookies = CookieManager.getInstance().getCookie(AppConfig.getHostName());
		assertTrue(cookies, cookies.contains("member_id=1") && cookies.contains("status=1"));

		// QQ: without the QQ app it stops at a toast; with it, a new identity becomes a new member.
		login = open(VipLoginActivity.class, url, 1);
		util(login).showQQAuth();
		idle();
		// Without the QQ package the login stops at this toast, and the screen stays open.
		assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		install("com.tencent.mobileqq");
		String icon = StubServer.media("media/avatar.png");
		UMServiceFactory.setIdentity("20002", "token20002", "QQ友", icon);
		util(login).showQQAuth();
		waitFor(login::isFinishing);
		// The new QQ identity becomes the third member (index 2), stored with logintype qq and the
		// identity's account, nick and icon. AppConfig then takes the member_id the stub assigned.
		Map<String, Object> made = StubServer.members.get(2);
		assertEquals("qq", made.get("logintype"));
		assertEquals("20002", made.get("account"));
		assertEquals("QQ友", made.get("nick"));
		assertEquals(icon, made.get("icon"));
		assertEquals(made.get("member_id"), AppConfig.memberId);
		assertEquals(icon, AppConfig.userIcon);

		// The screen's own buttons: register opens the register page, close closes; the page's loginFinish closes.
		login = open(VipLoginActivity.class, url, 1);
		// right_bt opens the register page with type 4 and closes the login screen.
		login.findViewById(R.id.right_bt).performClick();
		Intent reg = next(login, VipOtherActivity.class);
		assertEquals(StubServer.url("appfront", "user_register_url", null), reg.getStringExtra("url"));
		assertEquals(4, reg.getIntExtra("type", 0));
		assertTrue(login.isFinishing());
		login = open(VipLoginActivity.class, url, 1);
		login.findViewById(R.id.left_search).performClick();
		assertTrue(login.isFinishing());
		login = open(VipLoginActivity.class, url, 1);
		// Clearing the flag first shows that loginFinish is what sets
		// DiscountActivity.reloadOnResume.
		DiscountActivity.reloadOnResume = false;
		util(login).loginFinish();
		idle();
		assertTrue(login.isFinishing());
		assertTrue(DiscountActivity.reloadOnResume);
	}

	@Test
	public void sinaLoginOnTheDiscountPageKeepsTheTabScreenAndReloadsThePage() throws Exception {
		CtrlCenterActivity ctrl = StartTest.startApp().get();
		DiscountActivity discount = (DiscountActivity) StartTest.tab(ctrl, 1);
		WebView web = StartTest.webViewOf(discount);
		assertEquals(1, Pages.calls(StubServer.get(shadowOf(web).getLastLoadedUrl(), null), "showSinaAuth").size());
		util(discount).showSinaAuth();
		waitFor(() -> AppConfig.isLoggedIn);
		assertEquals("1", AppConfig.memberId);
		// On the discount tab, the login reloads the page in place, once. Neither the tab nor the
		// tab host finishes.
		assertFalse(discount.isFinishing());
		assertFalse(ctrl.isFinishing());
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertTrue(CookieManager.getInstance().getCookie(AppConfig.getHostName()).contains("member_id=1"));
	}

	@Test
	public void registerPageChecksTheAccountAndMemberPagesGoBackRefreshAndShowCoupons() throws Exception {
		String url = StubServer.url("appfront", "user_register_url", null);
		List<List<String>> checks = Pages.calls(StubServer.get(url, null), "getRegisterSMSData");
		// The register page calls getRegisterSMSData with mode "1" for registering and "2" for
		// password recovery, the two modes exercised below.
		assertEquals("1", checks.get(0).get(1));
		assertEquals("2", checks.get(1).get(1));
		VipOtherActivity other = open(VipOtherActivity.class, url, 4);
		// VipOtherActivity keeps its WebView in a static field, so this is the WebView of the
		// screen opened last.
		WebView web = VipOtherActivity.currentWebView;
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// Registering: an existing account is refused, a new one gets its code.
		util(other).getRegisterSMSData("10001", "1");
		waitFor(() -> "用户已存在".equals(ShadowToast.getTextOfLatestToast()));
		util(other).getRegisterSMSData("13800000000", "1");
		waitFor(() -> StubServer.sms.size() == 1);
		// The SMS code returns to the page through a javascript: URL, and the code in the stub's
		// sms record must appear as the second quoted argument.
		waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:radomCookies(\"13800000000\",'"));
		String code = (String) StubServer.sms.get(0).get("code");
		assertEquals("13800000000", StubServer.sms.get(0).get("account"));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("\",'" + code + "','"));
		// Password recovery: a missing account is refused, an existing one gets its code.
		util(other).getRegisterSMSData("13900000000", "2");
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		util(other).getRegisterSMSData("10002", "2");
		waitFor(() -> StubServer.sms.size() == 2 && shadowOf(web).getLastLoadedUrl().startsWith("javascript:radomCookies(\"10002\",'"));

		// Coupons button: loads the coupon page and hides itself; back shows it again, then closes.
		View info = other.findViewById(R.id.right_bt);
		info.performClick();
		assertEquals(StubServer.url("appfront", "coupon", null), shadowOf(web).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, info.getVisibility());
		// With history, back goes back a page and the coupons button shows again. Without history,
		// back closes the screen.
		shadowOf(web).setCanGoBack(true);
		other.findViewById(R.id.left_search).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(View.VISIBLE, info.getVisibility());
		shadowOf(web).setCanGoBack(false);
		other.findViewById(R.id.left_search).performClick();
		assertTrue(other.isFinishing());

		// Pull down reloads, pull up asks the page for more.
		PullToRefreshWebView refresh = StartTest.find(other.getWindow().getDecorView(), PullToRefreshWebView.class);
		DiscoveryTest.pull(refresh, true);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// Reports the page fully loaded (100) before the pull-up, which must then ask the page for
		// more through javascript:viewmore().
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		DiscoveryTest.pull(refresh, false);
		assertEquals("javascript:viewmore()", shadowOf(web).getLastLoadedUrl());
	}

	/** Confirms the first VIP plan on the host's page as member 1 sees it; returns the plan's months. */
	static int buyFirstPlan(Activity host) throws Exception {
		// Takes the first showPayDialog call from the page as member 1 sees it. Argument 3 is the
		// plan's months, which is returned for comparison with the member's vip_months.
		List<String> plan = Pages.calls(StubServer.get(shadowOf(StartTest.webViewOf(host)).getLastLoadedUrl(), "1"), "showPayDialog").get(0);
		util(host).showPayDialog(plan.get(0), plan.get(1), plan.get(2), Integer.parseInt(plan.get(3)), Integer.parseInt(plan.get(4)));
		// Confirms with the negative-position button, the button these tests press to accept each
		// dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		return Integer.parseInt(plan.get(3));
	}

	static int months(Map<String, Object> member) {
		// vip_months is read through Number, so it works whether the stub keeps it as an Integer
		// or a Long.
		return ((Number) member.get("vip_months")).intValue();
	}

	@Test
	public void buyingVipPaysOnlyWithThePaidAnswerAndOffersAlipayInstall() throws Exception {
		VipOtherActivity other = open(VipOtherActivity.class, StubServer.url("appfront", "page_member", 3), 3);
		loginAsMember1(other);
		WebView web = VipOtherActivity.currentWebView;

		// Without Alipay the bundled installer is copied out and offered.
		buyFirstPlan(other);
		// It is copied into the app's own folder, where no other app can swap it.
		File apk = other.getFileStreamPath("alipay_msp.apk");
		assertTrue(apk.exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "alipay_msp.apk").exists());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你未安装支付宝组件,是否安装？", shadowOf(offer).getMessage().toString());
		// Accepting the offer starts an installer whose data is the file URI of the copied apk.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent installer = shadowOf(other).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk).toString(), installer.getData().toString());

		// By default the user cancels: no VIP anywhere.
		install("com.alipay.android.app");
		buyFirstPlan(other);
		// With Alipay installed and no forced status, the purchase ends with 用户取消, and neither the
		// member's months nor pendingCount change.
		waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, months(StubServer.findMember("1")));
		assertEquals(0, AppConfig.pendingCount);

		// A failed answer offers a retry; the retry, paid, makes the member VIP.
		a_2.setResultStatusForTest("4000");
		int months = buyFirstPlan(other);
		waitFor(() -> "真可惜".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		a_2.setResultStatusForTest("9000");
		shadowOf(web).setCanGoBack(true);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// On success pendingCount becomes 1 and member 1 gains the plan's months. The page goes
		// back once and reloads, isLoading is set, and the cookie carries vip=1.
		waitFor(() -> AppConfig.pendingCount == 1);
		assertEquals(months, months(StubServer.findMember("1")));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertTrue(AppConfig.isLoading);
		assertTrue(CookieManager.getInstance().getCookie(AppConfig.getHostName()).contains("vip=1"));
	}

	@Test
	public void buyingVipOnTheDiscountPageRetriesAndRecordsThePaidMonths() throws Exception {
		CtrlCenterActivity ctrl = StartTest.startApp().get();
		DiscountActivity discount = (DiscountActivity) StartTest.tab(ctrl, 1);
		loginAsMember1(discount);
		install("com.alipay.android.app");
		a_2.setResultStatusForTest("4000");
		int months = buyFirstPlan(discount);
		waitFor(() -> "真可惜".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		assertEquals(0, months(StubServer.findMember("1")));
		a_2.setResultStatusForTest("9000");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> AppConfig.pendingCount == 1);
		assertEquals(months, months(StubServer.findMember("1")));
		// The same retry works on the discount tab, and the tab host stays open.
		assertFalse(ctrl.isFinishing());
	}

	@Test
	public void anOrderThatCannotBeReadEndsInTheRetryDialogAndSoDoesItsRetry() throws Exception {
		install("com.alipay.android.app");
		// Runs the same check on the discount tab and on a member page.
		Activity[] hosts = { StartTest.tab(StartTest.startApp().get(), 1), open(VipOtherActivity.class, StubServer.url("appfront", "page_member", 3), 3) };
		for (Activity host : hosts) {
			loginAsMember1(host);
			List<String> plan = Pages.calls(StubServer.get(shadowOf(StartTest.webViewOf(host)).getLastLoadedUrl(), "1"), "showPayDialog").get(0);
			// Replaces the order argument with "{}", so it cannot be read.
			util(host).showPayDialog(plan.get(0), "{}", plan.get(2), Integer.parseInt(plan.get(3)), Integer.parseInt(plan.get(4)));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			waitFor(() -> "真可惜".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
			AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
			failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Waits for a new dialog instance, because the old one's title would already match.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != failed);
			assertEquals("真可惜", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
		assertEquals(0, months(StubServer.findMember("1")));
	}

	@Test
	public void avatarFromTheGalleryIsCroppedUploadedAndHandedToThePage() throws Exception {
		String url = StubServer.url("appfront", "page_member", 2);
		VipOtherActivity other = open(VipOtherActivity.class, url, 2);
		// The avatar page's own headpic.setHeadPic argument is replayed. Storage is marked mounted
		// before the popup opens.
		List<String> call = Pages.calls(StubServer.get(url, "1"), "headpic.setHeadPic").get(0);
		HeadPic_API headpic = (HeadPic_API) shadowOf(VipOtherActivity.currentWebView).getJavascriptInterface("headpic");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		headpic.setHeadPic(call.get(0));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());

		popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		IntentForResult gallery = shadowOf(other).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// The gallery pick uses request code 7 and the crop uses 9. The results are routed back by
		// these codes.
		assertEquals(7, gallery.requestCode);

		Uri picked = Uri.fromFile(new File(StubServer.DATA_DIR, "media/avatar.png").getAbsoluteFile());
		// Feeds the stub's avatar file back as the picked picture.
		shadowOf(other).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
		IntentForResult crop = shadowOf(other).getNextStartedActivityForResult();
		assertEquals(CropPictureActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(9, crop.requestCode);

		CropPictureActivity cropper = Robolectric.buildActivity(CropPictureActivity.class, crop.intent).setup().get();
		cropper.findViewById(R.id.sure).performClick();
		waitFor(cropper::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		String fullpath = shadowOf(cropper).getResultIntent().getStringExtra("result");
		assertEquals(1, StubServer.uploads.size());
		// Confirming the crop uploads exactly one file, and the returned "result" is that upload's
		// URL under upload/.
		assertEquals(StubServer.media("upload/" + StubServer.uploads.keySet().iterator().next()), fullpath);
		shadowOf(other).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		// The member page receives the URL as a JSON-quoted argument to callback_iconurl.
		assertEquals("javascript:callback_iconurl(" + JSONObject.quote(fullpath) + ")", shadowOf(VipOtherActivity.currentWebView).getLastLoadedUrl());

		// a picked picture that cannot be opened closes the crop screen without a result
		Uri gone = Uri.fromFile(new File(StubServer.DATA_DIR, "media/gone.png").getAbsoluteFile());
		// Only create runs, so the crop screen has to finish in onCreate with a cancelled result.
		// destroy then tears it down.
		ActivityController<CropPictureActivity> none = Robolectric.buildActivity(CropPictureActivity.class, new Intent(crop.intent).setData(gone)).create();
		assertTrue(none.get().isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(none.get()).getResultCode());
		none.destroy();

		// a page that names its own callback gets the URL there
		headpic.setHeadPic("{\"callback\":\"showIcon\"}");
		shadowOf(other).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		// Once a callback name is given, the same result is sent to showIcon instead of
		// callback_iconurl.
		assertEquals("javascript:showIcon(" + JSONObject.quote(fullpath) + ")", shadowOf(VipOtherActivity.currentWebView).getLastLoadedUrl());
	}

	@Test
	public void bridgeShowsDialogsAndToastsAndKeepsUserInfoAndMessageTime() throws Exception {
		CtrlCenterActivity ctrl = StartTest.startApp().get();
		VipActivity vip = (VipActivity) StartTest.tab(ctrl, 4);
		Util_API util = util(vip);
		// The VIP page as member 1 sees it, from which setUserInfo and showDialog are replayed.
		String html = StubServer.get(StubServer.url("appfront", "vip_root", null), "1");

		// setUserInfo as the logged-in page calls it fills the login state.
		loginAsMember1(vip);
		// setUserInfo both logs in and sets isLoading, which makes other pages reload when they
		// show again.
		assertTrue(AppConfig.isLoggedIn && AppConfig.isLoading);
		assertEquals("1", AppConfig.memberId);
		assertEquals("10001", AppConfig.account);
		assertEquals("麻花粉丝", AppConfig.nick);
		assertEquals(StubServer.media("media/avatar.png"), AppConfig.userIcon);
		assertEquals(0, AppConfig.pendingCount);

		// A member without VIP is offered the upgrade; its second button switches to the discount tab.
		util.showDialog(Pages.calls(html, "showDialog").get(0).get(0));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("花30秒升级成为VIP会员！", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// The upgrade button switches the tab host to tab 1, the discount tab, without finishing
		// the VIP tab.
		assertEquals(1, CtrlCenterActivity.tabHost.getCurrentTab());
		assertFalse(vip.isFinishing());

		// The showVipDialog call comes from the page as member 2 sees it.
		util.showVipDialog(Pages.calls(StubServer.get(StubServer.url("appfront", "vip_root", null), "2"), "showVipDialog").get(0).get(0));
		assertEquals("会员专区", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		util.showToast("{\"time\":2,\"message\":\"已保存\"}");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());

		// The message time is kept and the page is called back with the one before.
		WebView web = StartTest.webViewOf(vip);
		// With no stored time yet, the callback gets 1970-01-01 00:00:00. Each later call passes
		// the time that was stored before it.
		util.updateMessageTime("{\"time\":\"2024-05-01 10:00:00\",\"callback\":\"showPrevious\"}");
		idle();
		assertEquals("javascript:showPrevious(\"1970-01-01 00:00:00\")", shadowOf(web).getLastLoadedUrl());
		util.updateMessageTime("{\"time\":\"2024-06-01 10:00:00\",\"callback\":\"showPrevious\"}");
		idle();
		assertEquals("javascript:showPrevious(\"2024-05-01 10:00:00\")", shadowOf(web).getLastLoadedUrl());
		// text with a quote reaches the page as the same string
		util.updateMessageTime("{\"time\":\"6月1日 10 o'clock\",\"callback\":\"showPrevious\"}");
		util.updateMessageTime("{\"time\":\"2024-07-01 10:00:00\",\"callback\":\"showPrevious\"}");
		idle();
		String call = shadowOf(web).getLastLoadedUrl();
		// Parses the argument as a JSON value, so the single quote in the text must come back
		// unchanged.
		assertEquals("6月1日 10 o'clock", new JSONTokener(call.substring("javascript:showPrevious(".length(), call.length() - 1)).nextValue());

		// getVersionCode returns the app's versionName string, not a number.
		assertEquals(RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.obvanex.mahua", 0).versionName, util.getVersionCode());
	}
}
