/*
 * Drives the settings screen under Robolectric against the stub server that the base class starts,
 * one test per job of the screen. Most tests reach the screen the way a user does, through
 * openSettings: start the app, switch to tab 4, press its settings button, then build
 * SettingActivity from the intent that press started. Views are clicked by id, dialog buttons go
 * through button so the main looper runs the click's posted work, and waitFor steps the looper
 * until background results appear. State is shared between tests through static fields of
 * AppConfig, SettingActivity and StubServer, and through the setting and tokey preference files,
 * so each test sets the values it relies on before acting.
 */
package com.obvanex.mahua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.obvanex.mahua.activity.AboutActivity;
import com.obvanex.mahua.activity.CookieHttpClient;
import com.obvanex.mahua.activity.CtrlCenterActivity;
import com.obvanex.mahua.activity.DiscountActivity;
import com.obvanex.mahua.activity.Intent_Params;
import com.obvanex.mahua.activity.SettingActivity;
import com.obvanex.mahua.activity.ShareBangActivity;
import com.obvanex.mahua.activity.SuggestActivity;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.e.VideoFragment;
import com.obvanex.mahua.layout.LoadingDialog;
import com.obvanex.mahua.net.FileDownloadTask;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.CacheDirs;
import com.obvanex.mahua.util.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import stubserver.Pages;
import stubserver.StubServer;
import stubserver.Weibo;

/** Jobs of the settings screen: labels and cache switch, clearing the cache, update check, about, feedback, sharing, account binding, logout. */
public class SettingsTest extends ServerTest {

	/** Opens the settings screen as a user does: VIP tab 会员, then its settings button. */
	static SettingActivity openSettings() {
		// startApp runs the splash through to the tab screen; tab index 4 is the 会员 tab, as the
		// label list in StartTest shows.
		CtrlCenterActivity ctrl = StartTest.startApp().get();
		Activity vip = StartTest.tab(ctrl, 4);
		vip.findViewById(R.id.search).performClick();
		// The activity is built from the intent the button started, so any extras set by the VIP
		// tab reach it; setup runs it through create, start and resume.
		return Robolectric.buildActivity(SettingActivity.class, next(vip, SettingActivity.class)).setup().get();
	}

	/**
	 * Returns the latest alert dialog that Robolectric recorded as shown for the given activity,
	 * or null if there is none. The tab screen's own checks can show dialogs of their own, so the
	 * latest dialog overall may not belong to this screen.
	 */
	static AlertDialog dialogOf(Activity a) {
		AlertDialog found = null;
		// Later matches overwrite earlier ones, so the last dialog shown for the activity is the
		// one kept.
		for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs()) {
			android.content.Context c = d.getContext();
			// A dialog's context can be a wrapper around the activity. Unwrapping stops at an
			// Activity, because Activity is itself a ContextWrapper and unwrapping it would go
			// past the screen to its base context.
			while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
				c = ((android.content.ContextWrapper) c).getBaseContext();
			}
			if (c == a && d instanceof AlertDialog) {
				found = (AlertDialog) d;
			}
		}
		return found;
	}

	/**
	 * Pops the next started intent and checks its target class; if nothing was started, the call
	 * on the null intent throws instead.
	 */
	static Intent next(Activity a, Class<?> type) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Registers a bare PackageInfo so the package manager reports the package as installed; the
	 * share tests use it to move from the not-installed path to the installed one.
	 */
	static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Creates the folder and any parents, then writes size zero bytes, so the file's length is
	 * exactly size.
	 */
	static File write(File dir, String name, int size) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[size]);
		}
		return f;
	}

	/**
	 * Idling after the click runs whatever the listener posted to the main thread before the
	 * caller asserts on it.
	 */
	static void button(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void screenShowsVersionAndCacheSizeAndSwitchPersists() throws Exception {
		// The package's PackageStats is set to a cache size of 2048 bytes, which the cache label
		// counts alongside the image folder.
		Context app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		PackageStats stats = new PackageStats(app.getPackageName());
		stats.cacheSize = 2048;
		shadowOf(pm).addPackage(pm.getPackageInfo(app.getPackageName(), 0), stats);
		// The data and image folders are emptied first so that files left by earlier tests do not
		// change the sum.
		CacheDirs.deleteAll(new File(CacheDirs.getSubDir(app, CacheDirs.dataDir)));
		CacheDirs.deleteAll(ImageLoader.getCacheDir(app));
		// With 2048 bytes from the stats and this 1024-byte file, the total is 3072 bytes, which
		// is 3 KB and is shown as 3.00KB.
		write(ImageLoader.getCacheDir(app), "a.img", 1024);
		// Clearing the setting preferences removes setting_cache, so the switch starts from its
		// default, which the first drawable check shows to be the open one.
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().clear().commit();

		SettingActivity s = openSettings();
		// The size label is filled after background work, so the test waits for any text before
		// reading it.
		waitFor(() -> !text(s, R.id.setting_cache_tv).isEmpty());
		assertEquals("当前版本 1.0", text(s, R.id.setting_tv_version));
		// the package's cache plus the image folder
		assertEquals("3.00KB", text(s, R.id.setting_cache_tv));

		ImageView sw = (ImageView) s.findViewById(R.id.setting_switch_cache);
		assertEquals(R.drawable.setting_switch_open, shadowOf(sw.getDrawable()).getCreatedFromResId());
		// The getBoolean default of true makes the check fail if the click stored nothing at all.
		sw.performClick();
		assertFalse(app.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("setting_cache", true));
		assertEquals(R.drawable.setting_switch_colose, shadowOf(sw.getDrawable()).getCreatedFromResId());
		// A second SettingActivity reads the stored value on creation, which shows the switch
		// state lives in preferences and not only in the first screen's view.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ImageView sw2 = (ImageView) again.findViewById(R.id.setting_switch_cache);
		assertEquals(R.drawable.setting_switch_colose, shadowOf(sw2.getDrawable()).getCreatedFromResId());
		sw2.performClick();
		// The default is false here for the same reason: only a stored true can pass.
		assertTrue(app.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("setting_cache", false));

		// left_search is the screen's back control; finishing shows that it closes settings.
		click(s, R.id.left_search);
		assertTrue(s.isFinishing());
	}

	@Test
	public void clearingCacheAsksThenEmptiesCacheFoldersAndLabel() throws Exception {
		SettingActivity s = openSettings();
		// One 100-byte file goes into each of the three places clearing is expected to empty: the
		// app cache folder, the image cache and the data subfolder.
		File cached = write(s.getCacheDir(), "page.cache", 100);
		File image = write(ImageLoader.getCacheDir(s), "b.img", 100);
		File data = write(new File(CacheDirs.getSubDir(s, CacheDirs.dataDir)), "list.json", 100);

		click(s, R.id.setting_clear_cache);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否清空缓存?", shadowOf(ask).getMessage().toString());
		button(ask, DialogInterface.BUTTON_POSITIVE); // 取消
		assertTrue(cached.exists() && image.exists() && data.exists());

		// Each click shows a new dialog, so the latest one is fetched again instead of reusing
		// ask.
		click(s, R.id.setting_clear_cache);
		button(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE); // 确定
		assertFalse(cached.exists());
		assertFalse(image.exists());
		assertFalse(data.exists());
		// After clearing, the label is rewritten to 0KB rather than being left empty.
		assertEquals("0KB", text(s, R.id.setting_cache_tv));
	}

	@Test
	public void updateRowOffersNewerVersionAndToastsWhenLatest() throws Exception {
		// A version_code of 2 in the stub's update reply counts as newer than the installed build,
		// while 1 later counts as the latest, as the final toast shows.
		StubServer.update.put("version_code", 2);
		StubServer.update.put("lastVersion", "2.3");
		SettingActivity s = openSettings();
		click(s, R.id.setting_updata);
		// The loading dialog is shown at once on the click, before the request returns, and is
		// checked as hidden once the update dialog is up.
		assertTrue(LoadingDialog.getInstance(s).isShowing());
		// The tab screen's own silent checks may show theirs too: take the one this screen shows.
		waitFor(() -> dialogOf(s) != null);
		AlertDialog d = dialogOf(s);
		assertEquals("软件更新", shadowOf(d).getTitle().toString());
		assertTrue(shadowOf(d).getMessage().toString().contains("修复已知问题，提升稳定性。"));
		// The update reply fills the static shareContent with the new version name in brackets, so
		// lastVersion 2.3 gives [2.3]版本已更新.
		assertEquals("[2.3]版本已更新", SettingActivity.shareContent);
		assertFalse(LoadingDialog.getInstance(s).isShowing());
		// The check must be sent as a POST to the path that the stub lists under update_url.
		assertTrue(StubServer.requests.stream().anyMatch(r -> r.startsWith("POST") && r.contains(StubServer.paths.get("update_url"))));
		// Accepting the update starts an ACTION_VIEW intent whose data is the address field of the
		// stub's update reply.
		button(d, DialogInterface.BUTTON_POSITIVE); // 更新
		Intent view = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(StubServer.update.get("address"), view.getDataString());

		// With version_code back at 1 the reply is no newer, so only a toast is expected; the
		// check runs in the background, hence waitFor.
		StubServer.update.put("version_code", 1);
		click(s, R.id.setting_updata);
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void updateDownloadOffersToInstallTheServedApkAndFailsWithoutOne() throws Exception {
		SettingActivity s = openSettings();
		// The task is run directly with the media URL and the user agent as its parameters; the
		// file is saved in the apk subfolder under the URL's file name.
		new FileDownloadTask(s, 0, "").execute(StubServer.media("media/app.apk"), AppConfig.getUserAgent());
		waitFor(() -> dialogOf(s) != null);
		assertEquals("app.apk下载完成，是否安装？", shadowOf(dialogOf(s)).getMessage().toString());
		File apk = new File(CacheDirs.getSubDir(s, CacheDirs.apkDir), "app.apk");
		// The saved APK must match the stub's source file byte for byte, which shows that the
		// whole body was written.
		assertArrayEquals(Files.readAllBytes(new File(StubServer.DATA_DIR, "media/app.apk").toPath()), Files.readAllBytes(apk.toPath()));

		// The test expects this file name to fail, with a toast that names the file.
		new FileDownloadTask(s, 0, "").execute(StubServer.media("media/new.apk"), AppConfig.getUserAgent());
		waitFor(() -> "new.apk下载失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aboutLoadsItsPageAndBackWalksHistoryThenFinishes() throws Exception {
		SettingActivity s = openSettings();
		click(s, R.id.setting_about);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(s, AboutActivity.class)).setup().get();
		WebView w = StartTest.webViewOf(about);
		// The expected address is built from the stub's appfront path named about_link; this is
		// the URL the about screen must load first.
		String url = StubServer.url("appfront", "about_link", null);
		assertEquals(url, shadowOf(w).getLastLoadedUrl());
		assertTrue(StubServer.get(url, null).contains("关于麻花"));

		shadowOf(w).setCanGoBack(true); // a link followed on the page
		// With history on the page, back calls goBack once and keeps the screen open.
		click(about, R.id.left_search);
		assertFalse(about.isFinishing());
		assertEquals(1, shadowOf(w).getGoBackInvocations());
		shadowOf(w).setCanGoBack(false);
		// Without history, the same control finishes the screen.
		click(about, R.id.left_search);
		assertTrue(about.isFinishing());

		// A fresh screen built with no intent shows that the hardware back key finishes it too;
		// the event passed is null, so the key code alone must decide.
		AboutActivity second = Robolectric.buildActivity(AboutActivity.class).setup().get();
		second.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(second.isFinishing());
	}

	@Test
	public void feedbackPageSubmitsToServerAndThanksThroughBridge() throws Exception {
		// AppConfig is static and other tests may leave a user logged in, so the logged-out state
		// is fixed before the screen is built.
		AppConfig.isLoggedIn = false;
		SettingActivity s = openSettings();
		click(s, R.id.setting_suggest);
		SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class, next(s, SuggestActivity.class)).setup().get();
		WebView w = StartTest.webViewOf(suggest);
		String url = shadowOf(w).getLastLoadedUrl();
		assertEquals(StubServer.url("appfront", "suggest_link", null), url);

		// the page's form, submitted as the WebView does
		Matcher form = Pattern.compile("action=\"([^\"]+)\"").matcher(StubServer.get(url, null));
		// The form's action is HTML-escaped in the page, so &amp; is turned back into & before the
		// URL is opened.
		assertTrue(form.find());
		HttpURLConnection c = (HttpURLConnection) new URL(form.group(1).replace("&amp;", "&")).openConnection();
		// The body is form-encoded: the content is URL-encoded as UTF-8, and the contact is plain
		// digits that need no encoding.
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(("content=" + URLEncoder.encode("希望多些视频", "UTF-8") + "&contact=13800000000").getBytes(StandardCharsets.UTF_8));
		}
		// Reading the input stream sends the request and returns the reply page, whose script
		// calls are replayed below.
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The stub records each submission it receives, so a count of one shows that the post
		// arrived exactly once.
		assertEquals(1, StubServer.feedback.size());
		assertEquals("希望多些视频", StubServer.feedback.get(0).get("content"));

		// The first argument of the reply's first showToast call is passed to the util bridge
		// registered on the WebView, as the page's script would pass it; the toast appears only
		// after the main looper runs, hence waitFor.
		Util_API util = (Util_API) shadowOf(w).getJavascriptInterface("util");
		util.showToast(Pages.calls(reply, "showToast").get(0).get(0));
		waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareButtonsReachTheirStandInsWithTheText() throws Exception {
		SettingActivity s = openSettings();
		String text = "[1.0]版本已更新";
		SettingActivity.shareContent = text;
		// An empty tokey file means no account is bound, so sharing cannot take a saved token.
		s.getSharedPreferences("tokey", Context.MODE_PRIVATE).edit().clear().commit();
		UMServiceFactory.setIdentity("10001", "token10001", "麻花用户", "");

		// With no WeChat package installed yet, the moments button only shows a toast.
		shareButton(s, R.id.layout_main_bt_circle);
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		// Installing both packages sends the following buttons down their installed paths.
		install("com.tencent.mm");
		install("com.tencent.mobileqq");

		shareButton(s, R.id.layout_main_bt_circle);
		// The moments button sends a SendMessageToWX request with the timeline scene and the share
		// text as the message title.
		SendMessageToWX.Req req = WXAPIFactory.getLastReqForTest();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(text, req.message.title);

		// The WeChat button starts an ACTION_SEND intent aimed at the WeChat package, with the
		// share text as EXTRA_TEXT.
		shareButton(s, R.id.layout_main_bt_weixin);
		Intent send = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.tencent.mm", send.getComponent().getPackageName());
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

		// The QQ button shares through the social service to QZONE; its success toast comes later,
		// so the test waits for it.
		shareButton(s, R.id.layout_main_bt_qq);
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(SHARE_MEDIA.QZONE, UMSocialService.getLastSharedPlatformForTest());
		assertEquals(text, UMSocialService.getLastSharedTextForTest());
	}

	@Test
	public void sinaSharePostsTheStatusWithTheSignInOrBoundTokenAndFailsWithoutOne() throws Exception {
		SettingActivity s = openSettings();
		String text = "[2.3]版本已更新";
		SettingActivity.shareContent = text;
		SharedPreferences tokens = s.getSharedPreferences("tokey", Context.MODE_PRIVATE);
		tokens.edit().clear().commit();
		// With no saved token, the Sina share takes the token from sign-in, token10001, and the
		// stub records each posted status with its text and access_token.
		UMServiceFactory.setIdentity("10001", "token10001", "麻花用户", "");
		shareButton(s, R.id.layout_main_bt_sina);
		waitFor(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, Weibo.statuses.size());
		assertEquals(text, Weibo.statuses.get(0).get("text"));
		assertEquals("token10001", Weibo.statuses.get(0).get("access_token"));

		// bound: the saved token posts, not a new sign-in's
		UMServiceFactory.setIdentity("10002", "token10002", "麻花用户", "");
		// Binding on the account screen saves the newly signed-in token under sina_tokey; binding
		// finishes in the background, hence waitFor.
		ShareBangActivity bang = Robolectric.buildActivity(ShareBangActivity.class).setup().get();
		click(bang, R.id.setting_share_accont);
		waitFor(() -> "token10002".equals(tokens.getString("sina_tokey", "")));
		// With the sign-in token now empty, a post carrying token10002 can only have taken the
		// saved one.
		UMServiceFactory.setIdentity("10001", "", "麻花用户", "");
		shareButton(s, R.id.layout_main_bt_sina);
		waitFor(() -> Weibo.statuses.size() == 2);
		assertEquals("token10002", Weibo.statuses.get(1).get("access_token"));

		// With no saved token and an empty sign-in token the share fails, and the status count
		// stays at two.
		tokens.edit().clear().commit();
		shareButton(s, R.id.layout_main_bt_sina);
		waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, Weibo.statuses.size());
	}

	/**
	 * Opens the share dialog afresh, clicks one platform in it, and checks that the click closes
	 * the dialog; the latest dialog is the share panel that was just opened.
	 */
	static void shareButton(SettingActivity s, int id) {
		click(s, R.id.setting_share_to_friend);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(id).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void bindingStoresTokensAndUnbindingClearsThem() throws Exception {
		// QQ must be installed for its binding row to bind.
		install("com.tencent.mobileqq");
		UMServiceFactory.setIdentity("10001", "token10001", "麻花用户", "");
		SettingActivity s = openSettings();
		s.getSharedPreferences("tokey", Context.MODE_PRIVATE).edit().clear().commit();
		// The same account screen is built once from the settings intent and then kept as bang for
		// the binding and unbinding steps.
		click(s, R.id.setting_share_accont);
		ShareBangActivity bang = Robolectric.buildActivity(ShareBangActivity.class, next(s, ShareBangActivity.class)).setup().get();
		assertEquals("绑定", text(bang, R.id.share_sina_tv));
		assertEquals("绑定", text(bang, R.id.share_qq_tv));

		// On the account screen the ids setting_share_accont and setting_clear_cache belong to the
		// Sina row and the QQ row, as the labels checked after each click show.
		click(bang, R.id.setting_share_accont);
		waitFor(() -> "解绑".equals(text(bang, R.id.share_sina_tv)));
		click(bang, R.id.setting_clear_cache);
		waitFor(() -> "解绑".equals(text(bang, R.id.share_qq_tv)));
		SharedPreferences tokens = s.getSharedPreferences("tokey", Context.MODE_PRIVATE);
		// The Sina binding stores the sign-in token, while the QQ binding stores the first value
		// given to setIdentity, 10001.
		assertEquals("token10001", tokens.getString("sina_tokey", ""));
		assertEquals("10001", tokens.getString("qq_tokey", ""));
		// A new account screen reads the stored tokens on creation, so both rows show 解绑 there
		// too.
		ShareBangActivity reopened = Robolectric.buildActivity(ShareBangActivity.class).setup().get();
		assertEquals("解绑", text(reopened, R.id.share_sina_tv));
		assertEquals("解绑", text(reopened, R.id.share_qq_tv));

		// Clicking a bound row asks before unbinding; on this dialog the negative button is the
		// confirming one.
		click(bang, R.id.setting_share_accont);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("解除绑定?", shadowOf(ask).getMessage().toString());
		button(ask, DialogInterface.BUTTON_NEGATIVE); // 确定
		waitFor(() -> "绑定".equals(text(bang, R.id.share_sina_tv)));
		// Unbinding Sina empties only sina_tokey and leaves qq_tokey untouched.
		assertEquals("", tokens.getString("sina_tokey", ""));
		assertEquals("10001", tokens.getString("qq_tokey", ""));
		click(bang, R.id.setting_clear_cache);
		button(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> "绑定".equals(text(bang, R.id.share_qq_tv)));
		assertEquals("", tokens.getString("qq_tokey", ""));
	}

	@Test
	public void logoutClearsLoginHidesButtonAndReturnsToHomeTab() throws Exception {
		// Logged out, the exit button is INVISIBLE rather than GONE.
		AppConfig.isLoggedIn = false;
		SettingActivity out = openSettings();
		assertEquals(View.INVISIBLE, out.findViewById(R.id.setting_exit).getVisibility());

		// Seeds every piece of login state that logout is expected to reset: the AppConfig fields,
		// the two reload flags set to false, a WebView cookie and a cookie in the HTTP client's
		// store.
		AppConfig.isLoggedIn = true;
		AppConfig.memberId = "7";
		AppConfig.account = "13800000000";
		AppConfig.nick = "用户";
		AppConfig.pendingCount = 1;
		VideoFragment.needsReload = false;
		DiscountActivity.reloadOnResume = false;
		CookieManager.getInstance().setCookie(StubServer.root(), "member_id=7");
		CookieHttpClient.getInstance().getCookieStore().addCookie(new BasicClientCookie("member_id", "7"));
		// A second settings screen is opened so that it reads the logged-in state when it is
		// created.
		SettingActivity s = openSettings();
		View exit = s.findViewById(R.id.setting_exit);
		assertEquals(View.VISIBLE, exit.getVisibility());
		exit.performClick();

		assertFalse(AppConfig.isLoggedIn);
		assertEquals("0", AppConfig.memberId);
		assertEquals("", AppConfig.account);
		assertEquals("", AppConfig.nick);
		assertEquals(0, AppConfig.pendingCount);
		// The reload flags start out false, so their being true shows that logout set them.
		assertTrue(VideoFragment.needsReload && DiscountActivity.reloadOnResume && AppConfig.isLoading);
		assertNull(CookieManager.getInstance().getCookie(StubServer.root()));
		assertTrue(CookieHttpClient.getInstance().getCookieStore().getCookies().isEmpty());
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, exit.getVisibility());
		// Only the last broadcast is checked, because earlier steps may have sent others.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(Intent_Params.SETTING_CHANGE_TAB, sent.get(sent.size() - 1).getAction());
		// the tab screen under settings returns from 会员 to the home tab
		assertEquals(4, CtrlCenterActivity.tabHost.getCurrentTab());
		// The tab is still 4 until the main looper runs, so the switch to the home tab happens in
		// posted work after the broadcast and not inside the click.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, CtrlCenterActivity.tabHost.getCurrentTab());
	}
}
