/*
 * Robolectric tests that drive the video area through its real screens against a local StubServer,
 * checking the tab, the player, comments, favourites, downloads and history. They take the bridge
 * calls that the served pages themselves contain, read out with Pages.calls, and feed them into
 * the Util_API object that a WebView registered as "util". They then check the started intents,
 * the views, the MediaPlayer, the DownloadService list, the history database and the records the
 * stub server keeps. The helpers chain together: videoTab waits for the category tabs,
 * firstVideoJson reads page 0's first video, and openPlayer hands it to setVideoData before
 * startPlayer builds the player with registered media and a surface. Static state carries over
 * between tests, including AppConfig login fields, VideoFragment.needsReload, DownloadService's
 * item list and the stub's record lists, so counting checks compare against a size taken before
 * acting.
 */
package com.obvanex.mahua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.obvanex.mahua.activity.CtrlCenterActivity;
import com.obvanex.mahua.activity.VideoActivity;
import com.obvanex.mahua.activity.VideoDownloadActivity;
import com.obvanex.mahua.activity.VideoHistoryActivity;
import com.obvanex.mahua.activity.VideoPlayer;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.d.VideoHistoryDao;
import com.obvanex.mahua.e.VideoFragment;
import com.obvanex.mahua.model.ImageInfo;
import com.obvanex.mahua.model.ResourceTask;
import com.obvanex.mahua.service.DownloadService;
import com.obvanex.mahua.util.AppConfig;

import stubserver.Pages;
import stubserver.StubServer;

/** Jobs of the video area: the tab, the player, comments, favourite, downloads and history. */
public class VideoTest extends ServerTest {

	/**
	 * Looks a pager page up by the tag FragmentPagerAdapter gives its fragments
	 * ("android:switcher:<pager id>:<position>"). It yields null while that position's fragment
	 * has not been created, and reloads depends on that to skip pages never built.
	 */
	static WebView pageWebView(VideoActivity video, int page) {
		Fragment f = video.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + page);
		return f == null ? null : StartTest.find(f.getView(), WebView.class);
	}

	@Test
	public void videoTabBuildsTabsFromServerCategoriesAndTabTapLoadsThatCategory() throws Exception {
		CtrlCenterActivity ctrl = StartTest.startApp().get();
		VideoActivity video = (VideoActivity) StartTest.tab(ctrl, 0);
		RadioGroup nav = (RadioGroup) video.findViewById(R.id.rg_nav_content);
		// The category tabs are added after the server answers, so the test polls until all four
		// radio buttons exist before it reads their labels.
		waitFor(() -> nav.getChildCount() == 4);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < nav.getChildCount(); i++) labels.add(((RadioButton) nav.getChildAt(i)).getText().toString());
		assertEquals("[全部, 喜剧, 综艺, 会员专享]", labels.toString());

		// Tapping the third button must move the pager to position 2 and load that category's
		// link, whose stub URL carries the number 2.
		nav.getChildAt(2).performClick();
		// Runs the main-looper work that the click posted, so the page switch and the URL load
		// have happened before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) video.findViewById(R.id.mViewPager);
		assertEquals(2, pager.getCurrentItem());
		String url = shadowOf(pageWebView(video, 2)).getLastLoadedUrl();
		assertEquals(StubServer.url("appfront", "video_category_link", 2), url);
		// The HTML is fetched again from the same URL, so the expected items are exactly the
		// setVideoData calls the page would make: two videos, the first being the variety show.
		List<List<String>> items = Pages.calls(StubServer.get(url, null), "setVideoData");
		assertEquals(2, items.size());
		assertTrue(items.get(0).get(0).contains("周末综艺秀"));
		// A swipe to another page checks its tab.
		pager.setCurrentItem(1);
		// The link works both ways: moving the pager in code checks the matching radio button.
		assertTrue(((RadioButton) nav.getChildAt(1)).isChecked());

		// After a login (util.loginFinish sets needsReload) coming back to the tab reloads a page. The
		// tab screen's manager pauses the tab left and resumes the tab shown.
		int before = reloads(video);
		VideoFragment.needsReload = true;
		// Takes the app's own Instrumentation and calls pause, then resume, on the tab activity,
		// as the tab host does when the user leaves and returns.
		Instrumentation inst = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		inst.callActivityOnPause(video);
		inst.callActivityOnResume(video);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one extra reload across the four pages, with the flag cleared afterwards, shows
		// that the flag triggers a single reload.
		assertEquals(before + 1, reloads(video));
		assertFalse(VideoFragment.needsReload);
	}

	/**
	 * Adds up reload calls over the four pager positions and skips positions without a fragment.
	 * Four matches the category count the tab tests wait for.
	 */
	static int reloads(VideoActivity video) {
		int n = 0;
		for (int i = 0; i < 4; i++) if (pageWebView(video, i) != null) n += shadowOf(pageWebView(video, i)).getReloadInvocations();
		return n;
	}

	/** The list page's first video, as its util.setVideoData call hands it over. */
	static String firstVideoJson(VideoActivity video) throws Exception {
		// Reads the URL that page 0 really loaded and fetches the same HTML, so the JSON handed to
		// the player is what the page itself passes.
		String url = shadowOf(pageWebView(video, 0)).getLastLoadedUrl();
		return Pages.calls(StubServer.get(url, null), "setVideoData").get(0).get(0);
	}

	/**
	 * Starts the app, takes tab 0 and returns only once the four category buttons exist, so the
	 * page-0 lookups in the callers find a WebView.
	 */
	static VideoActivity videoTab() {
		VideoActivity video = (VideoActivity) StartTest.tab(StartTest.startApp().get(), 0);
		waitFor(() -> ((RadioGroup) video.findViewById(R.id.rg_nav_content)).getChildCount() == 4);
		return video;
	}

	/** Opens the player as the list page's setVideoData does, and lets its surface come up. */
	static VideoPlayer openPlayer(VideoActivity video, String json) throws Exception {
		// Calls the "util" bridge object directly in place of the page's JavaScript.
		Util_API util = (Util_API) shadowOf(pageWebView(video, 0)).getJavascriptInterface("util");
		util.setVideoData(json);
		// setVideoData only queues an activity start. The test reads that intent, checks it
		// targets VideoPlayer with identifier 0, and then builds the player itself.
		Intent intent = shadowOf(video).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("identifier", -1));
		return startPlayer(intent);
	}

	static VideoPlayer startPlayer(Intent intent) throws Exception {
		// An intent with a "json" extra gives its play_url; any other intent must carry the
		// address in "url".
		String playUrl = intent.hasExtra("json") ? new JSONObject(intent.getStringExtra("json")).getString("play_url") : intent.getStringExtra("url");
		DataSource source = DataSource.toDataSource(playUrl);
		// Registers 60000 ms of media with no preparation delay for this source. The history
		// test's 30000 ms position and its 50% come from this length.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Robolectric's getDuration() needs media info even before a source is set (a device answers 0).
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.doSetDataSource(source));
		// setup drives the activity through create, start, resume and visible in order.
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.mSurfaceView);
		// Robolectric never creates a surface by itself, so the test calls surfaceCreated on each
		// registered callback. It then polls until the player's mediaPlayer field exists and is
		// playing.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
		waitFor(() -> mediaPlayer(player) != null && mediaPlayer(player).isPlaying());
		return player;
	}

	static MediaPlayer mediaPlayer(VideoPlayer player) {
		// Reads the player's field by the name "mediaPlayer" through MusicTest.field, so renaming
		// that field breaks every player test.
		return (MediaPlayer) MusicTest.field(player, "mediaPlayer");
	}

	@Test
	public void setVideoDataOpensThePlayerOnThePlayUrlAndPlayPauseToggles() throws Exception {
		VideoActivity video = videoTab();
		String json = firstVideoJson(video);
		VideoPlayer player = openPlayer(video, json);
		MediaPlayer mp = mediaPlayer(player);
		// The shown title comes from the JSON. The play_url is the stub's media/video1.mp4, and
		// the shadow player's data source must be that same URL.
		assertEquals(new JSONObject(json).getString("title"), ((TextView) player.findViewById(R.id.title)).getText().toString());
		assertEquals(StubServer.media("media/video1.mp4"), new JSONObject(json).getString("play_url"));
		assertEquals(DataSource.toDataSource(new JSONObject(json).getString("play_url")), shadowOf(mp).getDataSource());

		// The 猜你喜欢 tab pages to the guess page, which offers the category's other videos first.
		player.findViewById(R.id.tv_guid3).performClick();
		assertEquals(2, ((ViewPager) player.findViewById(R.id.viewpager)).getCurrentItem());
		WebView guess = StartTest.find(player.findViewById(R.id.guess_webview), WebView.class);
		String guessUrl = shadowOf(guess).getLastLoadedUrl();
		// The guess page URL carries the current video's id, 101. The first video it offers is id
		// 102, another video of the same category.
		assertEquals(StubServer.url("appfront", "video_guess", "id=101"), guessUrl);
		assertTrue(Pages.calls(StubServer.get(guessUrl, null), "setVideoData").get(0).get(0).contains("\"id\":102"));
		assertTrue(shadowOf(guess).getJavascriptInterface("util") instanceof Util_API);

		View play = player.findViewById(R.id.play);
		// Two taps on play must pause and then restart the same MediaPlayer instance.
		play.performClick();
		assertFalse(mp.isPlaying());
		play.performClick();
		assertTrue(mp.isPlaying());

		// A tap shows the controls, which hide again after 3 s.
		View controls = player.findViewById(R.id.select);
		player.findViewById(R.id.mSurfaceView).performClick();
		assertEquals(View.VISIBLE, controls.getVisibility());
		// waitFor keeps checking until the 3 s hide has run, rather than asserting after a fixed
		// delay.
		waitFor(() -> controls.getVisibility() == View.GONE);
		// change goes fullscreen (the lower pages hide), back comes out of it.
		View down = player.findViewById(R.id.down);
		player.findViewById(R.id.change).performClick();
		assertEquals(View.GONE, down.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		// In fullscreen, back only leaves fullscreen: the lower pages show again and the activity
		// keeps running.
		player.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(View.VISIBLE, down.getVisibility());
		assertFalse(player.isFinishing());

		// A video without a play_url is refused.
		((Util_API) shadowOf(pageWebView(video, 0)).getJavascriptInterface("util")).setVideoData("{\"id\":9,\"play_url\":\"\"}");
		// Builds a player from the intent setVideoData queued for the empty play_url. During setup
		// it shows the 资源不存在 toast and finishes.
		VideoPlayer none = Robolectric.buildActivity(VideoPlayer.class, shadowOf(video).getNextStartedActivity()).setup().get();
		assertEquals("资源不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
	}

	/**
	 * Sets the AppConfig login fields the video code reads: member "1" and this nick, which the
	 * comment and favourite records are then expected to carry. The values stay static for later
	 * tests.
	 */
	static void logIn() {
		AppConfig.isLoggedIn = true;
		AppConfig.memberId = "1";
		AppConfig.nick = "麻花粉丝";
	}

	@Test
	public void replyWithEmojiIsPostedAndTheCommentPageReloads() throws Exception {
		logIn();
		// A hand-made JSON with id 101 fixes the comment page URL checked below.
		VideoPlayer player = openPlayer(videoTab(), "{\"id\":101,\"play_url\":\"" + StubServer.media("media/video1.mp4") + "\",\"title\":\"t\"}");
		player.findViewById(R.id.tv_guid2).performClick();
		// Finds the comment WebView by going up two parents from the input field, so this depends
		// on the layout's nesting.
		WebView comments = StartTest.find((View) player.findViewById(R.id.title_ed).getParent().getParent(), WebView.class);
		String url = shadowOf(comments).getLastLoadedUrl();
		assertEquals(StubServer.url("appfront", "video_comment", "id=101"), url);
		EditText edit = (EditText) player.findViewById(R.id.title_ed);
		View send = player.findViewById(R.id.right_search);
		int before = StubServer.comments.size();

		// Sending with an empty field shows only the 请输入内容 toast, and the stub's comment count
		// stays unchanged.
		send.performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertEquals(before, StubServer.comments.size());

		// Takes the arguments of the comment page's first replyComment call and passes them to the
		// bridge as the page would. The posted record's parent_id "1" is then expected to come
		// from this reply.
		List<String> reply = Pages.calls(StubServer.get(url, null), "replyComment").get(0);
		((Util_API) shadowOf(comments).getJavascriptInterface("util")).replyComment(reply.get(0), reply.get(1), reply.get(2));
		shadowOf(Looper.getMainLooper()).idle();
		TextView sendLabel = (TextView) player.findViewById(R.id.video_comment_text);
		// A pending reply turns the send label into 回复. After the post it returns to 发布.
		assertEquals("回复", sendLabel.getText().toString());
		player.findViewById(R.id.left_search).performClick();
		GridView emoji = (GridView) player.findViewById(R.id.gv_chat_biaoqing);
		assertEquals(View.VISIBLE, emoji.getVisibility());
		// Choosing emoji 0 puts its code [e01] in front of the typed text, as the prefix of the
		// posted content shows.
		emoji.performItemClick(null, 0, 0);
		edit.append("说得好");
		send.performClick();
		// The post is asynchronous, so the test waits for one new record and reads it at the old
		// size, which is its index.
		waitFor(() -> StubServer.comments.size() == before + 1);
		Map<String, Object> c = StubServer.comments.get(before);
		assertEquals("101", c.get("mdid"));
		assertEquals("1", c.get("parent_id"));
		assertEquals("麻花粉丝", c.get("member_nick"));
		assertTrue(c.get("content").toString().startsWith("[e01]说得好//"));
		// After posting, the comment page reloads exactly once, and the stub's page now contains
		// the new text.
		waitFor(() -> shadowOf(comments).getReloadInvocations() == 1);
		assertEquals("发布", sendLabel.getText().toString());
		assertTrue(StubServer.get(url, null).contains("说得好"));
	}

	@Test
	public void favouriteIsStoredWhenLoggedInAndRefusedWhenNot() throws Exception {
		VideoActivity video = videoTab();
		VideoPlayer player = openPlayer(video, firstVideoJson(video));
		// Logs out only after the player is open, so the favourite tap takes the refusal path and
		// nothing reaches the stub.
		AppConfig.isLoggedIn = false;
		player.findViewById(R.id.well).performClick();
		assertEquals("收藏失败,请先登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(StubServer.favorites.isEmpty());

		logIn();
		player.findViewById(R.id.well).performClick();
		// The logged-in favourite runs asynchronously, so the test waits for the success toast
		// before it reads the single record: id 101, member 1, type "video".
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, StubServer.favorites.size());
		assertEquals("101", StubServer.favorites.get(0).get("id"));
		assertEquals("1", StubServer.favorites.get(0).get("member_id"));
		assertEquals("video", StubServer.favorites.get(0).get("type"));
	}

	/**
	 * Reads a file straight from the stub's data folder. These are the bytes a finished download
	 * must reproduce.
	 */
	static byte[] served(String file) throws Exception {
		return Files.readAllBytes(Paths.get(StubServer.DATA_DIR, "media", file));
	}

	@Test
	public void downloadWritesTheServersBytesTheManagerListsItAndDeleteRemovesTheFile() throws Exception {
		// Marks external storage as mounted and creates the service before the tap.
		// DownloadService.getVideoItems is static, so the task list can be read here.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildService(DownloadService.class).create();
		VideoActivity video = videoTab();
		VideoPlayer player = openPlayer(video, firstVideoJson(video));
		player.findViewById(R.id.download).performClick();
		assertEquals("资源已加入下载列表，请等待...", ShadowToast.getTextOfLatestToast());
		ResourceTask task = DownloadService.getVideoItems().get(0);
		File file = new File(task.getLocalPath(player));
		// The local file name is v<id>.mp4 inside a folder named "video", so for video 101 it is
		// v101.mp4.
		assertEquals("v101.mp4", file.getName());
		assertEquals("video", file.getParentFile().getName());
		// Download state 0 is taken as finished. The next line then compares the whole file with
		// the served bytes.
		waitFor(() -> task.getDownloadState() == 0);
		assertArrayEquals(served("video1.mp4"), Files.readAllBytes(file.toPath()));

		// The progress notification opens the download manager.
		NotificationManager nm = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// Starts the download manager from the saved intent inside the first notification's
		// content intent, proving that it targets VideoDownloadActivity.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		VideoDownloadActivity manager = Robolectric.buildActivity(VideoDownloadActivity.class, open).setup().get();
		ListView list = (ListView) manager.findViewById(R.id.video_lv);
		assertEquals(View.VISIBLE, list.getVisibility());
		View row = list.getChildAt(0);
		assertEquals("麻花喜剧之夜", ((TextView) row.findViewById(R.id.title)).getText().toString());
		TextView control = (TextView) row.findViewById(R.id.download_control);
		// A finished row offers 播放. Tapping it starts the player with identifier 2, and the task
		// travels as the Serializable "VideoInfo" with the same local path.
		assertEquals("播放", control.getText().toString());
		control.performClick();
		Intent play = shadowOf(manager).getNextStartedActivity();
		assertEquals(2, play.getIntExtra("identifier", -1));
		assertEquals(file.getPath(), ((ResourceTask) play.getSerializableExtra("VideoInfo")).getLocalPath(manager));

		// Edit, select all, delete.
		manager.findViewById(R.id.delete).performClick();
		// After delete switches to edit mode, all selects every row and enter removes them,
		// deleting the file and the task from the service list.
		manager.findViewById(R.id.all).performClick();
		manager.findViewById(R.id.enter).performClick();
		assertFalse(file.exists());
		assertFalse(DownloadService.getVideoItems().contains(task));
	}

	@Test
	public void leavingThePlayerRecordsHistoryWhichReplaysFromThePositionAndDeletes() throws Exception {
		VideoActivity video = videoTab();
		String json = firstVideoJson(video);
		String playUrl = new JSONObject(json).getString("play_url");
		VideoPlayer player = openPlayer(video, json);
		// Waits until the player has stored image bytes in its videoInfo field, because the
		// history row is later asserted to carry non-empty image data.
		waitFor(() -> ((ImageInfo) MusicTest.field(player, "videoInfo")).getImageData() != null);
		SeekBar bar = (SeekBar) player.findViewById(R.id.seekbar);
		// Progress 50 followed by onStopTrackingTouch seeks to half the length. With 60000 ms of
		// media that is 30000 ms, the position the history row records.
		bar.setProgress(50);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		// Leaving by back finishes the player, and the history row is read afterwards.
		player.findViewById(R.id.back).performClick();
		assertTrue(player.isFinishing());

		video.findViewById(R.id.history).performClick();
		Intent open = shadowOf(video).getNextStartedActivity();
		VideoHistoryActivity history = Robolectric.buildActivity(VideoHistoryActivity.class, open).setup().get();
		// The history row reuses ImageInfo fields: index holds video id 101, title the play URL,
		// width the position 30000, height the length 60000, and url the file name v101.mp4.
		ImageInfo row = new VideoHistoryDao(history).queryAll().get(0);
		assertEquals(101, row.getIndex());
		assertEquals(playUrl, row.getTitle());
		assertEquals(30000, row.getWidth());
		assertEquals(60000, row.getHeight());
		assertEquals("v101.mp4", row.getUrl());
		assertTrue(row.getImageData().length > 0);
		ListView list = (ListView) history.findViewById(R.id.listview);
		View item = list.getChildAt(0);
		assertEquals("麻花喜剧之夜", ((TextView) item.findViewById(R.id.title)).getText().toString());
		// 30000 of 60000 shows as 已看50%. The time label is relative to now, so it reads either 刚刚
		// or a number of seconds ago.
		assertEquals("已看50%", ((TextView) item.findViewById(R.id.position)).getText().toString());
		assertTrue(((TextView) item.findViewById(R.id.time)).getText().toString().matches("刚刚|\\d+秒前"));

		list.performItemClick(item, 0, 0);
		Intent replay = shadowOf(history).getNextStartedActivity();
		// Replaying from history starts the player with identifier 1, and the player must seek
		// back to the stored 30000 ms.
		assertEquals(1, replay.getIntExtra("identifier", -1));
		VideoPlayer again = startPlayer(replay);
		waitFor(() -> mediaPlayer(again).getCurrentPosition() == 30000);
		again.findViewById(R.id.back).performClick();

		history.findViewById(R.id.edit).performClick();
		// btn_enter acts as select-all (labelled 全选 in the next test) and btn_cancel as delete, so
		// the history empties and the no-data view shows.
		history.findViewById(R.id.btn_enter).performClick();
		history.findViewById(R.id.btn_cancel).performClick();
		assertTrue(new VideoHistoryDao(history).queryAll().isEmpty());
		assertEquals(View.VISIBLE, history.findViewById(R.id.music_no_date).getVisibility());
	}

	@Test
	public void historyEditKeepsARowsCheckWhenItsViewIsReusedAndCountsOnTheDeleteButton() throws Exception {
		VideoHistoryDao dao = new VideoHistoryDao(RuntimeEnvironment.getApplication());
		// Row 201 has the newer time and is expected at position 0. Deleting position 0 must then
		// leave only 202's URL.
		dao.insert(new ImageInfo(201, "http://h/1.mp4", "一", 0, 0, System.currentTimeMillis(), null, "1.mp4"));
		dao.insert(new ImageInfo(202, "http://h/2.mp4", "二", 0, 0, System.currentTimeMillis() - 1000, null, "2.mp4"));
		VideoHistoryActivity history = Robolectric.buildActivity(VideoHistoryActivity.class).setup().get();
		history.findViewById(R.id.edit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) history.findViewById(R.id.listview);
		View row = list.getChildAt(0);
		row.findViewById(R.id.history_layout_checkbox).performClick();
		assertEquals("全选", ((TextView) history.findViewById(R.id.btn_enter)).getText().toString());
		// Checking one row keeps 全选 on the select button and shows the count on the delete button:
		// "(1)删除".
		assertEquals("(1)删除", ((TextView) history.findViewById(R.id.btn_cancel)).getText().toString());
		// A scroll hands row 0's view to row 1.
		list.getAdapter().getView(1, row, list);
		// After the reused view is bound to row 1, deleting must still remove only 201. The check
		// follows the row's data, not the view.
		history.findViewById(R.id.btn_cancel).performClick();
		assertEquals(Arrays.asList("http://h/2.mp4"), dao.queryAll().stream().map(ImageInfo::getTitle).toList());
	}

	@Test
	public void downloadEditKeepsARowsCheckWhenItsViewIsReused() throws Exception {
		Robolectric.buildService(DownloadService.class).create();
		ResourceTask first = new ResourceTask(StubServer.media("media/video1.mp4"), "一", "d1.mp4", 201);
		ResourceTask second = new ResourceTask(StubServer.media("media/video2.mp4"), "二", "d2.mp4", 202);
		// Adds the two tasks at the front of the static service list without downloading them, so
		// row 0 is the first task.
		DownloadService.getVideoItems().addAll(0, Arrays.asList(first, second));
		VideoDownloadActivity manager = Robolectric.buildActivity(VideoDownloadActivity.class).setup().get();
		manager.findViewById(R.id.delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) manager.findViewById(R.id.video_lv);
		View row = list.getChildAt(0);
		row.findViewById(R.id.download_layout_checkbox).performClick();
		// Binds row 0's view for position 1, as a scroll does. Enter must then delete only the
		// task that was checked.
		list.getAdapter().getView(1, row, list);
		manager.findViewById(R.id.enter).performClick();
		assertFalse(DownloadService.getVideoItems().contains(first));
		assertTrue(DownloadService.getVideoItems().contains(second));
	}

	@Test
	public void anEmptyCategoryReplyFallsBackToTheOfflineCopy() throws Exception {
		// Loads the categories online once. After the server stops, a fresh start must still build
		// all four tabs, including 会员专享, from the offline copy.
		videoTab();
		StubServer.stop();
		try {
			VideoActivity offline = (VideoActivity) StartTest.tab(StartTest.startApp().get(), 0);
			RadioGroup nav = (RadioGroup) offline.findViewById(R.id.rg_nav_content);
			waitFor(() -> nav.getChildCount() == 4);
			assertEquals("会员专享", ((RadioButton) nav.getChildAt(3)).getText().toString());
		} finally {
			// Restarts the stub on port 8088 in finally, so later tests find it even when an
			// assert here fails.
			StubServer.start(8088);
		}
	}

	@Test
	public void thePartlyDownloadedVideoResumesWithRangeFromTheManager() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildService(DownloadService.class).create();
		byte[] all = served("video2.mp4");
		ResourceTask task = new ResourceTask(StubServer.media("media/video2.mp4"), "后台花絮", "v104.mp4", 104);
		Context ctx = RuntimeEnvironment.getApplication();
		// Writes the first 1000 bytes to the task's local path, sets the full length and calls
		// refreshState, so the task counts as partly downloaded before the service list gets it.
		Files.write(Paths.get(task.getLocalPath(ctx)), Arrays.copyOf(all, 1000));
		task.setTotalBytes(all.length);
		task.refreshState(ctx);
		DownloadService.getVideoItems().add(0, task);

		VideoDownloadActivity manager = Robolectric.buildActivity(VideoDownloadActivity.class).setup().get();
		ListView list = (ListView) manager.findViewById(R.id.video_lv);
		View row = list.getChildAt(0);
		// The percentage uses integer division: 1000 * 100 / length. For example, a 20000-byte
		// file would show 5%.
		assertEquals(String.valueOf(1000 * 100 / all.length) + "%", ((TextView) row.findViewById(R.id.current)).getText().toString());
		TextView control = (TextView) row.findViewById(R.id.download_control);
		// A partly downloaded row offers 继续. Tapping it continues the download, and the finished
		// file must equal all the served bytes.
		assertEquals("继续", control.getText().toString());
		control.performClick();
		waitFor(() -> task.getDownloadState() == 0);
		assertArrayEquals(all, Files.readAllBytes(Paths.get(task.getLocalPath(ctx))));
		// The list follows the progress by itself.
		waitFor(() -> "100%".equals(((TextView) list.getChildAt(0).findViewById(R.id.current)).getText().toString()));
		assertEquals("播放", ((TextView) list.getChildAt(0).findViewById(R.id.download_control)).getText().toString());
	}
}
