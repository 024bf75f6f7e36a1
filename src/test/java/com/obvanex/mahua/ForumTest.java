/*
 * Robolectric tests that drive the forum tab, a topic screen and the publish screen against the
 * stub server. They check both the URLs the web views load and the records added to the stub
 * server's comment, topic, favorite, report and upload lists. StubServer.reset runs before every
 * test, so sizes read inside a test count only that test's additions. loggedIn sets the static
 * AppConfig login fields the screens read. Topics are opened the way the page would open them, by
 * replaying a goToForumInfosActivity call from the served page through the util bridge.
 */
package com.obvanex.mahua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.obvanex.mahua.activity.CtrlCenterActivity;
import com.obvanex.mahua.activity.ForumActivity;
import com.obvanex.mahua.activity.ForumInfosActivity;
import com.obvanex.mahua.activity.PublshContentActivity;
import com.obvanex.mahua.activity.SelectPicActivity;
import com.obvanex.mahua.activity.VipLoginActivity;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.layout.PhotoPopupWindow;
import com.obvanex.mahua.util.AppConfig;

import stubserver.Pages;
import stubserver.StubServer;

/** Jobs: the forum list and its categories, a topic with its comments, publishing a topic with a picture. */
public class ForumTest extends ServerTest {
	/**
	 * Needed because tests assert absolute counts, e.g. exactly one favorite or no uploads.
	 */
	@Before
	public void reseed() throws Exception {
		StubServer.reset();
	}

	/**
	 * null means logged out, with empty id and nick. Any other id must name a stub member, since
	 * its nick is read from that member's record.
	 */
	static void loggedIn(String memberId) {
		AppConfig.isLoggedIn = memberId != null;
		AppConfig.memberId = memberId == null ? "" : memberId;
		AppConfig.nick = memberId == null ? "" : StubServer.findMember(memberId).get("nick").toString();
	}

	/**
	 * Starts the app and returns the activity hosted at tab index 3.
	 */
	static ForumActivity forumTab() {
		CtrlCenterActivity ctrl = StartTest.startApp().get();
		return (ForumActivity) StartTest.tab(ctrl, 3);
	}

	/** Opens the category popup from the title and clicks one of its entries. */
	static void category(ForumActivity forum, int id) {
		forum.findViewById(R.id.title_layout).performClick();
		// The popup is found as the application's latest one. Clicking an entry must also dismiss
		// it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(id).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void forumTabLoadsRootAndEachCategoryAndMineNeedsLogin() throws Exception {
		loggedIn(null);
		ForumActivity forum = forumTab();
		WebView web = StartTest.webViewOf(forum);
		assertEquals(StubServer.url("appfront", "forum_root", null), shadowOf(web).getLastLoadedUrl());
		assertTrue(StubServer.get(shadowOf(web).getLastLoadedUrl(), null).contains("goToForumInfosActivity"));

		// These three entries load the category link with index 0, 1 and 2, in that order.
		int[] ids = { R.id.all, R.id.news, R.id.hot };
		for (int i = 0; i < ids.length; i++) {
			category(forum, ids[i]);
			assertEquals(StubServer.url("appfront", "forum_category_link", i), shadowOf(web).getLastLoadedUrl());
		}
		// When logged out, this category starts login (type 1, the login URL) and leaves the page
		// at index 2.
		category(forum, R.id.style);
		Intent login = shadowOf(forum).getNextStartedActivity();
		assertEquals(VipLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(StubServer.url("appfront", "user_login_link", null), login.getStringExtra("url"));
		assertEquals(1, login.getIntExtra("type", 0));
		assertEquals(StubServer.url("appfront", "forum_category_link", 2), shadowOf(web).getLastLoadedUrl());

		// Once logged in, the same entry loads index 3, and the next one loads index 4.
		loggedIn("1");
		category(forum, R.id.style);
		assertEquals(StubServer.url("appfront", "forum_category_link", 3), shadowOf(web).getLastLoadedUrl());
		category(forum, R.id.answer);
		assertEquals(StubServer.url("appfront", "forum_category_link", 4), shadowOf(web).getLastLoadedUrl());
	}

	/** Opens a topic from the forum page as its util.goToForumInfosActivity call does. */
	static ForumInfosActivity openTopic(ForumActivity forum, int index) throws Exception {
		WebView web = StartTest.webViewOf(forum);
		// Fetches the page as the current member when logged in, otherwise anonymously, so the
		// calls match what the web view shows.
		String page = StubServer.get(shadowOf(web).getLastLoadedUrl(), AppConfig.isLoggedIn ? AppConfig.memberId : null);
		// Takes the first argument of the index-th call on the page, which is the topic URL.
		String url = Pages.calls(page, "goToForumInfosActivity").get(index).get(0);
		((Util_API) shadowOf(web).getJavascriptInterface("util")).goToForumInfosActivity(url);
		Intent intent = shadowOf(forum).getNextStartedActivity();
		assertEquals(ForumInfosActivity.class.getName(), intent.getComponent().getClassName());
		ForumInfosActivity topic = Robolectric.buildActivity(ForumInfosActivity.class, intent).setup().get();
		assertEquals(url, shadowOf(StartTest.webViewOf(topic)).getLastLoadedUrl());
		return topic;
	}

	/**
	 * Linear search by id compared as text; returns null when no topic matches.
	 */
	static Map<String, Object> topic(String id) {
		for (Map<String, Object> t : StubServer.topics) {
			if (t.get("id").toString().equals(id)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * The right-hand title button is the send action for the comment box.
	 */
	static void send(ForumInfosActivity topic, String text) {
		((EditText) topic.findViewById(R.id.title_ed)).setText(text);
		topic.findViewById(R.id.right_search).performClick();
	}

	@Test
	public void topicCommentReplyFavouriteAndReportAreStored() throws Exception {
		loggedIn("1");
		ForumInfosActivity topic = openTopic(forumTab(), 2);
		WebView web = StartTest.webViewOf(topic);
		String url = shadowOf(web).getLastLoadedUrl();
		// The topic id is the text after the first '=' in its URL.
		String id = url.substring(url.indexOf('=') + 1);
		Util_API util = (Util_API) shadowOf(web).getJavascriptInterface("util");
		View box = topic.findViewById(R.id.video_comment_con);

		String page = StubServer.get(url, "1");
		// Replays the page's first photo call; the idle runs the posted popup before checking that
		// it shows and the bridge's view is attached.
		util.showPhotoPopupWindow(Pages.calls(page, "showPhotoPopupWindow").get(0).get(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof PhotoPopupWindow);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertNotNull(util.view.getWindowToken());
		// The page passes the comment mode as text, parsed to an int here.
		util.showComment(Integer.parseInt(Pages.calls(page, "showComment").get(0).get(0)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, box.getVisibility());
		// Blank input is rejected with a toast.
		send(topic, "  ");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// New comments are appended, so the first one lands at index before.
		int before = StubServer.comments.size();
		Map<String, Object> t = topic(id);
		int replies = ((Number) t.get("reply_num")).intValue();
		send(topic, "第一条评论");
		// A successful post reloads the page once.
		waitFor(() -> shadowOf(web).getReloadInvocations() == 1);
		Map<String, Object> c = StubServer.comments.get(before);
		assertEquals(id, c.get("mdid"));
		assertEquals("bbs", c.get("kind"));
		// Parent "0" marks a top-level comment on this topic; the box is cleared and the topic's
		// reply count rises by one.
		assertEquals("0", c.get("parent_id"));
		assertEquals("第一条评论", c.get("content"));
		assertEquals("", ((EditText) topic.findViewById(R.id.title_ed)).getText().toString());
		assertEquals(replies + 1, ((Number) t.get("reply_num")).intValue());

		// In the default order the new comment comes first, so the first reply call targets it.
		List<String> reply = Pages.calls(StubServer.get(url, "1"), "replyComment").get(0);
		assertEquals(c.get("id").toString(), reply.get(0));
		util.replyComment(reply.get(0), reply.get(1), reply.get(2));
		shadowOf(Looper.getMainLooper()).idle();
		send(topic, "回复你");
		waitFor(() -> shadowOf(web).getReloadInvocations() == 2);
		Map<String, Object> r = StubServer.comments.get(before + 1);
		// The reply is stored under that comment, and its content begins with the typed text.
		assertEquals(c.get("id").toString(), r.get("parent_id"));
		assertTrue(r.get("content").toString().startsWith("回复你"));

		// The right button opens the control panel whose entries favourite, report, share and
		// sort.
		topic.findViewById(R.id.right_bt).performClick();
		assertEquals(View.VISIBLE, topic.findViewById(R.id.linearlayout_control_ll).getVisibility());
		topic.findViewById(R.id.control_save).performClick();
		waitFor(() -> StubServer.favorites.size() == 1);
		topic.findViewById(R.id.control_bao).performClick();
		waitFor(() -> StubServer.reports.size() == 1);
		assertEquals(id, StubServer.favorites.get(0).get("id"));
		assertEquals("bbs", StubServer.reports.get(0).get("type"));
		waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));

		topic.findViewById(R.id.control_share).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.layout_main_bt_sina));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// sort: the first press asks for the oldest comments first
		topic.findViewById(R.id.control_sort).performClick();
		assertEquals(url + "&order=asc", shadowOf(web).getLastLoadedUrl());
		assertEquals("3", Pages.calls(StubServer.get(url + "&order=asc", "1"), "replyComment").get(0).get(0));
	}

	@Test
	public void publishingWithAPictureUploadsItAndTheListShowsTheTopic() throws Exception {
		loggedIn("2");
		ForumActivity forum = forumTab();
		forum.findViewById(R.id.search).performClick();
		Intent intent = shadowOf(forum).getNextStartedActivity();
		assertEquals(PublshContentActivity.class.getName(), intent.getComponent().getClassName());
		PublshContentActivity publish = Robolectric.buildActivity(PublshContentActivity.class, intent).setup().get();
		EditText content = (EditText) publish.findViewById(R.id.ed_content);
		content.setText("看这张图");
		// Content without a title is rejected with a toast before any upload.
		publish.findViewById(R.id.right_bt).performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.ed_title)).setText("新帖子");

		// the picture: gallery, then crop, which hands back a bitmap
		publish.findViewById(R.id.show_pic).performClick();
		// Picking runs through SelectPicActivity, the gallery and then a crop that returns a
		// bitmap in its "data" extra.
		ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(SelectPicActivity.class.getName(), pick.intent.getComponent().getClassName());
		SelectPicActivity select = Robolectric.buildActivity(SelectPicActivity.class, pick.intent).setup().get();
		select.findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		shadowOf(select).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(select).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(select).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888)));
		assertTrue(select.isFinishing());
		// Activities built separately are not linked, so the select screen's result is handed to
		// the publish screen by hand.
		shadowOf(publish).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// The picture shows up as a marker appended to the content text.
		assertTrue(content.getText().toString().endsWith("[*******]"));

		int before = StubServer.topics.size();
		publish.findViewById(R.id.right_bt).performClick();
		// Publishing is asynchronous; the screen finishes once the stub server accepts the topic.
		waitFor(() -> publish.isFinishing());
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, StubServer.uploads.size());
		Map<String, Object> t = StubServer.topics.get(before);
		assertEquals("新帖子", t.get("title"));
		assertEquals("看这张图", t.get("description"));
		assertEquals("2", t.get("created_id"));
		// The topic icon is the media address of the single upload's key, and the text fields
		// match what was typed.
		assertEquals(StubServer.media("upload/" + StubServer.uploads.keySet().iterator().next()), t.get("icon"));

		// the tab screen comes back and its current tab resumes
		assertTrue(ForumActivity.needRefresh);
		int reloads = shadowOf(StartTest.webViewOf(forum)).getReloadInvocations();
		new Instrumentation().callActivityOnResume(forum);
		assertEquals(reloads + 1, shadowOf(StartTest.webViewOf(forum)).getReloadInvocations());
		assertTrue(StubServer.get(StubServer.url("appfront", "forum_root", null), null).contains("新帖子"));
	}

	@Test
	public void topicLinkToAnOutsidePageOpensInTheBrowser() throws Exception {
		loggedIn(null);
		ForumInfosActivity topic = openTopic(forumTab(), 0);
		WebView web = StartTest.webViewOf(topic);
		// A page on the stub server loads in place, while the outside address goes to the browser.
		String own = StubServer.url("appfront", "page_topic", 2);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
		assertEquals(own, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, DiscoveryTest.OUTSIDE);
		assertEquals(own, shadowOf(web).getLastLoadedUrl());
		assertEquals(DiscoveryTest.OUTSIDE, shadowOf(topic).getNextStartedActivity().getDataString());
	}

	@Test
	public void cameraPictureAndAPictureWithNoCardToSaveOnKeepThePublishScreen() throws Exception {
		loggedIn("2");
		// Built without an intent, which the publish screen accepts.
		PublshContentActivity publish = Robolectric.buildActivity(PublshContentActivity.class).setup().get();
		publish.findViewById(R.id.show_pic).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
		SelectPicActivity select = Robolectric.buildActivity(SelectPicActivity.class, pick.intent).setup().get();
		// the camera's photo is cropped into its file, and the crop hands back neither an address nor extras
		shadowOf(select).callOnActivityResult(SelectPicActivity.REQUEST_CAMERA, Activity.RESULT_OK, null);
		shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		assertTrue(select.isFinishing());
		assertEquals(Environment.getExternalStorageDirectory() + "/tempPic.jpg", shadowOf(select).getResultIntent().getStringExtra(SelectPicActivity.PHOTO_PATH_KEY));

		// a bitmap-only picture while no card is mounted to save it on
		ShadowEnvironment.setExternalStorageDirectory(new File(Environment.getExternalStorageDirectory(), "unmounted").toPath());
		shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("bitmap", Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888)));
		// With the save failing, the publish screen stays open.
		assertFalse(publish.isFinishing());
	}

	/** The dialog the back key raised: its message, and the button with the given text clicked. */
	static void answer(String message, String button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		// Clicks the positive button when its text matches, otherwise the negative one; the idle
		// runs the click's posted work.
		Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().equals(button)
				? dialog.getButton(AlertDialog.BUTTON_POSITIVE) : dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		b.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void topicFavouriteNeedsLoginEmojiAndBackKey() throws Exception {
		loggedIn(null);
		ForumInfosActivity topic = openTopic(forumTab(), 0);
		// Saving while logged out is refused with a toast and stores nothing.
		topic.findViewById(R.id.control_save).performClick();
		assertEquals("收藏失败,请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StubServer.favorites.size());
		Util_API util = (Util_API) shadowOf(StartTest.webViewOf(topic)).getJavascriptInterface("util");
		// Comment mode 3 opens the box without replaying a page call.
		util.showComment(3);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) topic.findViewById(R.id.gv_chat_biaoqing);
		// The left button shows the emoji grid; item 1 inserts the code "[e02]", drawn as one
		// ImageSpan over its five characters.
		topic.findViewById(R.id.panel_left_search).performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
		shadowOf(grid).performItemClick(1);
		EditText box = (EditText) topic.findViewById(R.id.title_ed);
		assertEquals("[e02]", box.getText().toString());
		assertEquals(1, box.getText().getSpans(0, 5, ImageSpan.class).length);

		// The first back only hides the grid and is consumed.
		assertTrue(topic.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(View.GONE, grid.getVisibility());
		// The next back asks before leaving: cancel keeps the screen, and confirm finishes it.
		topic.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		answer("是否放弃编辑?", "取消");
		assertFalse(topic.isFinishing());
		topic.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		answer("是否放弃编辑?", "确定");
		assertTrue(topic.isFinishing());
	}

	@Test
	public void publishChecksContentPostsTextOnlyWithoutIconAndAsksBeforeLeaving() throws Exception {
		loggedIn("1");
		PublshContentActivity publish = Robolectric.buildActivity(PublshContentActivity.class).setup().get();
		((EditText) publish.findViewById(R.id.ed_title)).setText("只有文字");
		// A title with no content is refused with its own toast.
		publish.findViewById(R.id.right_bt).performClick();
		assertEquals("写点内容再发送吧", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) publish.findViewById(R.id.gv_chat_biaoqing);
		publish.findViewById(R.id.show_face).performClick();
		shadowOf(grid).performItemClick(0);
		EditText content = (EditText) publish.findViewById(R.id.ed_content);
		assertEquals("[e01]", content.getText().toString());

		// As on the topic screen, back first hides the grid and then asks before leaving.
		publish.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(View.GONE, grid.getVisibility());
		publish.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		answer("是否放弃编辑?", "取消");
		assertFalse(publish.isFinishing());

		int before = StubServer.topics.size();
		// A text-only post stores an empty icon and the emoji code as its description, and uploads
		// nothing.
		publish.findViewById(R.id.right_bt).performClick();
		waitFor(() -> publish.isFinishing());
		assertEquals("", StubServer.topics.get(before).get("icon"));
		assertEquals("[e01]", StubServer.topics.get(before).get("description"));
		assertEquals(0, StubServer.uploads.size());
	}
}
