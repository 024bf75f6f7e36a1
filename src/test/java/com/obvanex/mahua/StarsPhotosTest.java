/*
 * Walks the stars and photos screens the way a user does: the discovery tab's page is fetched from
 * the stub, a link with the wanted scheme is handed to the WebView client, and open builds the
 * activity that the client started. Star detail tests call the WebView's util bridge with
 * arguments taken from the served HTML through Pages.calls, as the page's script would, and then
 * check the comments the stub recorded and the WebView's reload count. Album tests read the grid
 * adapter once background loading fills it; AppConfig.pendingCount decides whether the VIP album
 * opens or asks for an upgrade. AppConfig and the stub's catalog are static, so tests set what
 * they need, and the last test restores the catalog with reset.
 */
package com.obvanex.mahua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.obvanex.mahua.activity.CtrlCenterActivity;
import com.obvanex.mahua.activity.PhotoListsActivity;
import com.obvanex.mahua.activity.PhotoManagerActivity;
import com.obvanex.mahua.activity.StarInfosActivity;
import com.obvanex.mahua.activity.StarListsActivity;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.ImageCache;

import stubserver.Pages;
import stubserver.StubServer;

/** Jobs of the stars and photos area: star list, star detail with comments and replies, albums, gallery, photo popup. */
public class StarsPhotosTest extends ServerTest {

	/** Follows the discovery page's link of the given scheme as a user's tap does; returns the screen it opens. */
	static <T extends Activity> T fromDiscovery(String scheme, Class<T> type) throws Exception {
		// Tab index 2 is the 发现 tab.
		Activity discovery = StartTest.tab(StartTest.startApp().get(), 2);
		WebView web = StartTest.webViewOf(discovery);
		// Takes the first link on the served discovery page whose scheme matches, for example
		// starlist:, and passes it to the WebView client as a tap would; the client starts the
		// target screen.
		String link = Pages.links(StubServer.get(shadowOf(web).getLastLoadedUrl(), null)).stream()
				.filter(l -> l.startsWith(scheme + ":")).findFirst().get();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		return open(discovery, type);
	}

	/**
	 * Pops the next started intent, checks its target class, and builds and sets up that activity
	 * from it so that its extras arrive.
	 */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * The star list must load the stub's page_stars URL; the first link on that page opens the
	 * star screen, whose WebView must load that same link.
	 */
	static StarInfosActivity starDetail() throws Exception {
		StarListsActivity list = fromDiscovery("starlist", StarListsActivity.class);
		WebView web = StartTest.webViewOf(list);
		assertEquals(StubServer.url("appfront", "page_stars", null), shadowOf(web).getLastLoadedUrl());
		String first = Pages.links(StubServer.get(shadowOf(web).getLastLoadedUrl(), null)).get(0);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, first);
		StarInfosActivity star = open(list, StarInfosActivity.class);
		assertEquals(first, shadowOf(StartTest.webViewOf(star)).getLastLoadedUrl());
		return star;
	}

	/**
	 * The stub appends comments in order, so the last entry is the newest; on an empty list
	 * get(-1) throws.
	 */
	static Map<String, Object> lastComment() {
		return StubServer.comments.get(StubServer.comments.size() - 1);
	}

	@Test
	public void starListLinkOpensDetailWhereCommentAndReplyAreStoredAndPageReloads() throws Exception {
		// AppConfig is static, so the login state is fixed here instead of inherited from another
		// test.
		AppConfig.isLoggedIn = false;
		AppConfig.memberId = "0";
		StarInfosActivity star = starDetail();
		WebView web = StartTest.webViewOf(star);
		Util_API util = (Util_API) shadowOf(web).getJavascriptInterface("util");
		String html = StubServer.get(shadowOf(web).getLastLoadedUrl(), null);
		View box = star.findViewById(R.id.video_comment_con);
		EditText edit = (EditText) star.findViewById(R.id.title_ed);
		View send = star.findViewById(R.id.right_search);

		// The first showComment argument from the page is parsed as an int and opens the comment
		// box; idling runs the UI work that the bridge posts.
		util.showComment(Integer.parseInt(Pages.calls(html, "showComment").get(0).get(0)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, box.getVisibility());
		// Whitespace alone counts as empty, so nothing is sent and a toast asks for content.
		edit.setText("  ");
		send.performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		edit.setText("好看");
		// panel_left_search shows the emoji grid, and clicking item 0 appends that emoji's code,
		// giving 好看[e01] as the stored content.
		star.findViewById(R.id.panel_left_search).performClick();
		GridView emoji = (GridView) star.findViewById(R.id.gv_chat_biaoqing);
		assertEquals(View.VISIBLE, emoji.getVisibility());
		emoji.performItemClick(null, 0, 0);
		// Each successful post reloads the page once, so a reload count of 1 marks the end of the
		// first post.
		int before = StubServer.comments.size();
		send.performClick();
		waitFor(() -> shadowOf(web).getReloadInvocations() == 1);
		assertEquals(before + 1, StubServer.comments.size());
		assertEquals("star", lastComment().get("kind"));
		assertEquals("1", lastComment().get("mdid"));
		assertEquals("好看[e01]", lastComment().get("content"));
		// A parent_id of 0 marks a top-level comment, unlike the reply below.
		assertEquals("0", lastComment().get("parent_id"));
		// The input is cleared after a successful send.
		assertEquals("", edit.getText().toString());

		// The page is fetched again and the first replyComment call supplies three arguments: the
		// parent id, a name and a text, going by the checks that follow.
		List<String> reply = Pages.calls(StubServer.get(shadowOf(web).getLastLoadedUrl(), null), "replyComment").get(0);
		util.replyComment(reply.get(0), reply.get(1), reply.get(2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("回复", ((TextView) star.findViewById(R.id.video_comment_text)).getText().toString());
		edit.setText("同意");
		send.performClick();
		waitFor(() -> shadowOf(web).getReloadInvocations() == 2);
		assertEquals(reply.get(0), lastComment().get("parent_id"));
		// For reply arguments id, name and text, the stored content is 同意 followed by //<span
		// class= replyer >@, the name, </span> and the text.
		assertEquals("同意//<span class= replyer >@" + reply.get(1) + "</span>" + reply.get(2), lastComment().get("content"));
	}

	@Test
	public void photoPopupFromStarPageShowsOnTheScreensWindow() throws Exception {
		StarInfosActivity star = starDetail();
		WebView web = StartTest.webViewOf(star);
		Util_API util = (Util_API) shadowOf(web).getJavascriptInterface("util");
		String json = Pages.calls(StubServer.get(shadowOf(web).getLastLoadedUrl(), null), "showPhotoPopupWindow").get(0).get(0);

		util.showPhotoPopupWindow(json);
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		// The bridge's view must have a window token, meaning the popup is anchored to a view
		// attached to the star screen's window.
		assertNotNull(util.view.getWindowToken());
	}

	@Test
	public void albumGridShowsServerAlbumsGatesEmptyAndVipAndGalleryCountsImages() throws Exception {
		// With pendingCount at 0, clicking the VIP album asks for an upgrade instead of opening
		// it.
		AppConfig.pendingCount = 0;
		PhotoListsActivity albums = fromDiscovery("photolist", PhotoListsActivity.class);
		GridView grid = (GridView) albums.findViewById(R.id.photo_category_grid);
		// The grid fills after background loading, with the three albums from the stub's catalog.
		waitFor(() -> grid.getAdapter().getCount() == 3);
		// Item 1 is the VIP album, showing its title, a 2P count and the VIP badge; item 0 has no
		// badge.
		View vipItem = grid.getAdapter().getView(1, null, grid);
		assertEquals("写真", ((TextView) vipItem.findViewById(R.id.photo_title)).getText().toString());
		assertEquals("2P", ((TextView) vipItem.findViewById(R.id.photo_number)).getText().toString());
		assertEquals(View.VISIBLE, vipItem.findViewById(R.id.photo_vip).getVisibility());
		assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo_vip).getVisibility());
		// Waiting for the first icon to reach the image cache keeps its loading from running on
		// into the later steps.
		waitFor(() -> ImageCache.getInstance(albums).hasBitmap(PhotoListsActivity.photoList.get(0).getIcon()));

		// Item 2 has no images, so a toast appears and nothing is started.
		grid.performItemClick(null, 2, 2);
		assertEquals("图集中没有图片", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(albums).peekNextStartedActivity());

		grid.performItemClick(null, 1, 1);
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("花30秒升级成为VIP会员，立即观看VIP精美图片喔～", shadowOf(upgrade).getMessage().toString());
		assertNull(shadowOf(albums).peekNextStartedActivity());
		// The negative button on the upgrade dialog switches the tab screen to tab 1.
		upgrade.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, CtrlCenterActivity.tabHost.getCurrentTab());

		// With pendingCount at 1 the VIP album opens, carrying category_id 12.
		AppConfig.pendingCount = 1;
		grid.performItemClick(null, 1, 1);
		assertEquals(12, shadowOf(albums).getNextStartedActivity().getIntExtra("category_id", 0));
		grid.performItemClick(null, 0, 0);
		PhotoManagerActivity gallery = open(albums, PhotoManagerActivity.class);
		TextView title = (TextView) gallery.findViewById(R.id.title_ed);
		// The title shows position over count, so 1/3 means the first of three images.
		waitFor(() -> title.getText().toString().equals("1/3"));
	}

	@Test
	public void photoDetailLinkOpensItsAlbumAndAnEmptyAlbumShowsNothing() throws Exception {
		// A photodetail link opens the gallery directly, without going through the album grid.
		PhotoManagerActivity gallery = fromDiscovery("photodetail", PhotoManagerActivity.class);
		TextView title = (TextView) gallery.findViewById(R.id.title_ed);
		waitFor(() -> title.getText().toString().equals("1/3"));

		// fitUrl points at album 13, which the test expects to be empty, so the gallery should
		// show no images and 0/0.
		Intent empty = new Intent().putExtra("fitUrl", StubServer.url("appdal", "photo_manager_link", 13));
		PhotoManagerActivity none = Robolectric.buildActivity(PhotoManagerActivity.class, empty).setup().get();
		Gallery images = (Gallery) none.findViewById(R.id.mygallery);
		waitFor(() -> images.getAdapter() != null);
		// Another idle after the adapter appears lets the posted count and title updates run
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, images.getCount());
		assertEquals("0/0", ((TextView) none.findViewById(R.id.title_ed)).getText().toString());
	}

	@Test
	public void albumListFallsBackToStoredCopyAndWithoutDataShowsNoData() throws Exception {
		// A first load with the server up comes before the offline start, so the offline screen
		// has a stored copy to fall back on.
		PhotoListsActivity first = Robolectric.buildActivity(PhotoListsActivity.class).setup().get();
		waitFor(() -> ((GridView) first.findViewById(R.id.photo_category_grid)).getAdapter().getCount() == 3);
		// The server is started again in finally so that a failure here does not leave later tests
		// without it.
		StubServer.stop();
		try {
			PhotoListsActivity offline = Robolectric.buildActivity(PhotoListsActivity.class).setup().get();
			waitFor(() -> ((GridView) offline.findViewById(R.id.photo_category_grid)).getAdapter().getCount() == 3);
			assertEquals(View.GONE, offline.findViewById(R.id.photo_no_data).getVisibility());
		} finally {
			StubServer.start(8088);
		}
		// Removing every category with mtype photo from the stub's catalog leaves the server with
		// no albums to return; reset in finally restores the catalog.
		try {
			((List<?>) StubServer.catalog.get("categories")).removeIf(c -> "photo".equals(((Map<?, ?>) c).get("mtype")));
			PhotoListsActivity noData = Robolectric.buildActivity(PhotoListsActivity.class).setup().get();
			waitFor(() -> noData.findViewById(R.id.photo_no_data).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, noData.findViewById(R.id.photo_category_grid).getVisibility());
		} finally {
			StubServer.reset();
		}
	}
}
