/*
 * Drives the music screens end to end under Robolectric against the stub server. Each test opens
 * the app and reaches the song list through the discovery page's musiclist: link or a page's
 * bridge call, then checks what the list, the player singleton and the download service do. Static
 * state outlives a test. So tests that add downloads remove them again, tests that stop the server
 * restart it on port 8088 in a finally block, and tests that edit the catalog call
 * StubServer.reset. Loads, downloads and playback finish on other threads, so checks go through
 * waitFor.
 */
package com.obvanex.mahua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.obvanex.mahua.activity.CtrlCenterActivity;
import com.obvanex.mahua.activity.DiscoveryActivity;
import com.obvanex.mahua.activity.MusicActivity;
import com.obvanex.mahua.activity.MusicDownloadActivity;
import com.obvanex.mahua.activity.SearchActivity;
import com.obvanex.mahua.activity.VipActivity;
import com.obvanex.mahua.adapter.MusicListAdapter;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.audio.AudioPlayer;
import com.obvanex.mahua.model.AudioTrack;
import com.obvanex.mahua.net.MusicLoadTask;
import com.obvanex.mahua.net.BackgroundTask;
import com.obvanex.mahua.service.DownloadService;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.ImageCache;
import com.obvanex.mahua.util.ItemStore;

import stubserver.Pages;
import stubserver.StubServer;

/** Jobs of the music area: the song list and its player, song downloads and their manager, playback from pages. */
public class MusicTest extends ServerTest {

	/** Media info for every song the server serves, so the MediaPlayer can take them. */
	@SuppressWarnings("unchecked")
	static void knowSongs() {
		// Registers a 60000 ms duration with no preparation delay for each catalog song's media
		// address, so the shadow MediaPlayer can prepare and play them; the download-only tests
		// skip this.
		for (Map<String, Object> m : (List<Map<String, Object>>) StubServer.catalog.get("songs"))
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.media("media/" + m.get("media"))), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	static Object field(Object o, String name) {
		try {
			// getDeclaredField searches only the object's own class, so the field must be declared
			// there, not inherited.
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			// Reflection failures become an AssertionError, so the test fails without every caller
			// declaring checked exceptions.
			throw new AssertionError(e);
		}
	}

	static MediaPlayer mediaPlayer() {
		// Reads the player singleton's private mediaPlayer; the tests treat null as the player
		// having been released, as after the music screen stops.
		return (MediaPlayer) field(AudioPlayer.getInstance(null), "mediaPlayer");
	}

	/** Opens the song list as the discovery page's musiclist: link does, with the download service the start asked for. */
	static ActivityController<MusicActivity> openMusic() throws Exception {
		CtrlCenterActivity ctrl = StartTest.startApp().get();
		// The started app asked for DownloadService. Robolectric does not run started services by
		// itself, so it is created here from that intent before any download button is used.
		Robolectric.buildService(DownloadService.class, shadowOf(ctrl).getNextStartedService()).create();
		// Tab 2 is the discovery page.
		DiscoveryActivity discovery = (DiscoveryActivity) StartTest.tab(ctrl, 2);
		WebView w = StartTest.webViewOf(discovery);
		// The stub server's copy of the loaded page is scanned for links and the first musiclist:
		// one is taken; get throws if the page has none.
		String link = Pages.links(StubServer.get(shadowOf(w).getLastLoadedUrl(), null)).stream().filter(l -> l.startsWith("musiclist:")).findFirst().get();
		// The client must claim the link by returning true and start an activity instead of
		// loading it in the web view.
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, link));
		Intent intent = shadowOf(discovery).getNextStartedActivity();
		assertEquals(MusicActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, so the list load has begun on
		// return.
		return Robolectric.buildActivity(MusicActivity.class, intent).setup();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The 下载 of the row's more popup. */
	static View downloadButton(ListView list, int row) {
		// Opens the row's more popup, then idles the main looper so the popup is showing before
		// the latest one is read.
		list.getChildAt(row).findViewById(R.id.free_item_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The 下载 view comes back unclicked, so a caller can stop the server before clicking it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.music_download);
	}

	/** Download threads paused inside the write loop. */
	static long pausedWorkers() {
		// Counts threads across the whole JVM that are WAITING with writeStream on their stack. A
		// download paused inside the write loop matches, while running or finished ones do not.
		return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().getState() == Thread.State.WAITING
				&& Arrays.stream(e.getValue()).anyMatch(f -> f.getMethodName().equals("writeStream"))).count();
	}

	@Test
	public void musicLinkListsServerSongsTapPlaysThatStreamAndPlayButtonToggles() throws Exception {
		knowSongs();
		ActivityController<MusicActivity> ctrl = openMusic();
		MusicActivity music = ctrl.get();
		ListView list = (ListView) music.findViewById(R.id.listview);
		// Rows appear only once the list load returns; the catalog holds three songs.
		waitFor(() -> list.getChildCount() == 3);
		List<String> rows = new ArrayList<String>();
		// Each row gives name/singer, in the order the server lists them.
		for (int i = 0; i < 3; i++) rows.add(text(list.getChildAt(i), R.id.free_item_name) + "/" + text(list.getChildAt(i), R.id.free_item_singer));
		assertEquals("[喜剧人/麻花乐队, 夏日晚风/小麻花, 开心就好/麻花乐队]", rows.toString());

		// Tapping the second row's background plays 夏日晚风.
		list.getChildAt(1).findViewById(R.id.free_item_bg).performClick();
		ImageButton play = (ImageButton) music.findViewById(R.id.btn_play);
		// The icon switches to pause at once, before playback has started, which is why the player
		// itself is still awaited.
		assertEquals(R.drawable.selector_player_icon_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		waitFor(() -> mediaPlayer() != null && mediaPlayer().isPlaying());
		MediaPlayer mp = mediaPlayer();
		assertEquals(DataSource.toDataSource(StubServer.media("media/song2.mp3")), shadowOf(mp).getDataSource());
		assertEquals("夏日晚风", text(music.getWindow().getDecorView(), R.id.btn_name));
		assertEquals("小麻花", text(music.getWindow().getDecorView(), R.id.singer));
		ImageView cover = (ImageView) music.findViewById(R.id.image);
		// The cover loads in the background; once it is cached, the view must hold that same
		// bitmap instance.
		waitFor(() -> ImageCache.getInstance(music).getBitmap(StubServer.media("media/song.png")) != null);
		assertSame(ImageCache.getInstance(music).getBitmap(StubServer.media("media/song.png")), ((BitmapDrawable) cover.getDrawable()).getBitmap());

		// a while into the song, the bar's button pauses and resumes it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		play.performClick();
		waitFor(() -> !mp.isPlaying());
		assertEquals(R.drawable.selector_player_icon_play, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		waitFor(() -> mp.isPlaying());
		assertEquals(R.drawable.selector_player_icon_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

		// leaving the screen stops the song; back closes it
		ctrl.pause().stop();
		// Stopping the activity releases the player: mediaPlayer reads null and the state falls
		// back to STATE_IDLE.
		waitFor(() -> mediaPlayer() == null);
		assertEquals(AudioPlayer.STATE_IDLE, AudioPlayer.getInstance(null).getState());
		// The title bar's left_search button acts as back.
		music.findViewById(R.id.left_search).performClick();
		assertTrue(music.isFinishing());
	}

	@Test
	public void moreDownloadWritesTheSongAndTheManagerPlaysSharesAndDeletesIt() throws Exception {
		knowSongs();
		ActivityController<MusicActivity> ctrl = openMusic();
		MusicActivity music = ctrl.get();
		ListView list = (ListView) music.findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 3);
		// Row 0's more button; idling lets its popup show before it is read.
		list.getChildAt(0).findViewById(R.id.free_item_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(more.isShowing());
		// Choosing 下载 dismisses the popup and hands the song to the download service.
		more.getContentView().findViewById(R.id.music_download).performClick();
		assertFalse(more.isShowing());

		// the service writes <download>/music/<song name>.mp3 with the server's bytes
		AudioTrack track = DownloadService.getMusicItems().get(0);
		// Index 0 is this test's own item, because the other tests leave the service's static list
		// empty.
		assertEquals("喜剧人", track.getBaseName());
		// Waits for state 0, after which the file must be complete.
		waitFor(() -> track.getDownloadState() == 0);
		File file = new File(track.getLocalPath(music));
		assertEquals("喜剧人.mp3", file.getName());
		assertTrue(file.getParent().endsWith("download/music"));
		// The saved file must match the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(StubServer.DATA_DIR, "media/song1.mp3").toPath()), Files.readAllBytes(file.toPath()));
		// The download's notification opens the manager when tapped.
		Notification done = shadowOf((NotificationManager) music.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals(MusicDownloadActivity.class.getName(), shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
		ctrl.pause().stop();

		// the member tab's 音乐下载 opens the manager
		VipActivity vip = (VipActivity) StartTest.tab(StartTest.startApp().get(), 4);
		WebView w = StartTest.webViewOf(vip);
		// The shadow WebView runs no script. So the page's toVipAction calls are read from its
		// source on the server, and the one with "type":6 is passed to the bridge by hand.
		String json = Pages.calls(StubServer.get(shadowOf(w).getLastLoadedUrl(), null), "toVipAction").stream()
				.map(c -> c.get(0)).filter(c -> c.contains("\"type\":6")).findFirst().get();
		((Util_API) shadowOf(w).getJavascriptInterface("util")).toVipAction(json);
		Intent intent = shadowOf(vip).getNextStartedActivity();
		assertEquals(MusicDownloadActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MusicDownloadActivity> mc = Robolectric.buildActivity(MusicDownloadActivity.class, intent).setup();
		MusicDownloadActivity manager = mc.get();
		ListView downloads = (ListView) manager.findViewById(R.id.video_lv);
		// One row: the finished song at 100%, with the cached cover as its picture.
		waitFor(() -> downloads.getChildCount() == 1);
		View row = downloads.getChildAt(0);
		assertEquals("喜剧人", text(row, R.id.title));
		assertEquals("100%", text(row, R.id.current));
		assertSame(ImageCache.getInstance(manager).getBitmap(StubServer.media("media/song.png")), ((BitmapDrawable) ((ImageView) row.findViewById(R.id.shortpic)).getDrawable()).getBitmap());

		// a finished one plays from its file
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The local path got media info of its own just above; without it the shadow player could
		// not take the file.
		row.findViewById(R.id.download_control_la).performClick();
		waitFor(() -> mediaPlayer() != null && mediaPlayer().isPlaying());
		// Playback now comes from the local file, not the server address.
		assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(mediaPlayer()).getDataSource());

		// more → share opens the share dialog
		row.findViewById(R.id.download_more).performClick();
		// After more, the latest popup is the row's own menu.
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.music_share).performClick();
		assertFalse(share.isShowing());
		// Share closes the popup and shows the share dialog.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.layout_main_bt_sina));

		// edit, select all, delete: the file goes and the empty view shows
		manager.findViewById(R.id.delete).performClick();
		// Edit mode shows the bottom bar that holds all and enter.
		assertEquals(View.VISIBLE, manager.findViewById(R.id.bottom).getVisibility());
		manager.findViewById(R.id.all).performClick();
		manager.findViewById(R.id.enter).performClick();
		// Idling lets posted UI work from the deletion run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(file.exists());
		// Deleting also empties the service's static list, as later tests expect.
		assertTrue(DownloadService.getMusicItems().isEmpty());
		assertEquals(View.VISIBLE, manager.findViewById(R.id.music_no_date).getVisibility());
		mc.pause().stop();
		// Closing the manager releases the player started from the file.
		waitFor(() -> mediaPlayer() == null);
	}

	@Test
	public void downloadFailedOfflineResumesFromTheManagerItsNotificationOpens() throws Exception {
		// No knowSongs: this test never plays a song.
		ListView list = (ListView) openMusic().get().findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 3);
		// Row 2 is 开心就好; its popup opens while the server is still up.
		list.getChildAt(2).findViewById(R.id.free_item_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With the server down the download fails. The finally restarts it even if the wait times
		// out, so later tests still have a server.
		StubServer.stop();
		AudioTrack track;
		try {
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.music_download).performClick();
			track = DownloadService.getMusicItems().get(0);
			// Waits for state 3, which the track reaches with no server to answer.
			waitFor(() -> track.getDownloadState() == 3);
		} finally {
			StubServer.start(8088);
		}
		// The notification posted for the failure carries the intent the manager is built from
		// here.
		Notification failed = shadowOf((NotificationManager) list.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		MusicDownloadActivity manager = Robolectric.buildActivity(MusicDownloadActivity.class, shadowOf(failed.contentIntent).getSavedIntent()).setup().get();
		ListView downloads = (ListView) manager.findViewById(R.id.video_lv);
		waitFor(() -> downloads.getChildCount() == 1);
		assertEquals("开心就好", text(downloads.getChildAt(0), R.id.title));
		// The failed item's control offers 继续.
		assertEquals("继续", text(downloads.getChildAt(0), R.id.download_control));

		// Tapping the control starts the same track again, now against the restarted server.
		downloads.getChildAt(0).findViewById(R.id.download_control_la).performClick();
		// Waits for the row to show 100% as well as for the state, since the row text is what the
		// user sees.
		waitFor(() -> track.getDownloadState() == 0 && "100%".equals(text(downloads.getChildAt(0), R.id.current)));
		File file = new File(track.getLocalPath(manager));
		assertArrayEquals(Files.readAllBytes(new File(StubServer.DATA_DIR, "media/song1.mp3").toPath()), Files.readAllBytes(file.toPath()));
		// Removes the item from the service's static list so later tests find it empty.
		DownloadService.removeMusicItem(track);
	}

	@Test
	public void aFailedSongDownloadedAgainFromTheListCompletesItsListedEntry() throws Exception {
		ListView list = (ListView) openMusic().get().findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 3);
		// The 下载 view is fetched while the server is still up.
		View download = downloadButton(list, 2);
		StubServer.stop();
		AudioTrack track;
		try {
			download.performClick();
			track = DownloadService.getMusicItems().get(0);
			waitFor(() -> track.getDownloadState() == 3);
		} finally {
			StubServer.start(8088);
		}
		// A fresh popup from the same row downloads the song again once the server is back.
		downloadButton(list, 2).performClick();
		waitFor(() -> track.getDownloadState() == 0);
		// The retry completes the existing entry: index 0 is the same object, and no second entry
		// was added.
		assertSame(track, DownloadService.getMusicItems().get(0));
		DownloadService.removeMusicItem(track);
	}

	@Test
	public void eachPausedDownloadWaitsForItsOwnResumeOrCancel() throws Exception {
		ListView list = (ListView) openMusic().get().findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 3);
		// Arrays, because the lambdas below can only capture effectively final locals.
		AudioTrack[] tracks = new AudioTrack[2];
		MusicLoadTask[] tasks = new MusicLoadTask[2];
		for (int i = 0; i < 2; i++) {
			View download = downloadButton(list, i);
			// holding the server's request log keeps the reply back until the download is paused
			synchronized (StubServer.requests) {
				// The click and pause happen while the reply is held, so the task pauses before
				// writing any byte.
				download.performClick();
				tracks[i] = DownloadService.getMusicItems().get(0);
				tasks[i] = DownloadService.findMusicTask(tracks[i]);
				tasks[i].pause();
			}
			// Copied to a final local for the lambda. Waiting for i+1 paused workers confirms each
			// pause before the next download starts.
			long paused = i + 1;
			waitFor(() -> pausedWorkers() == paused);
		}
		// Resuming one task wakes only its own worker.
		tasks[1].resume();
		waitFor(() -> tracks[1].getDownloadState() == 0);
		// The other task has still written nothing and stays paused.
		assertEquals(0, tracks[0].getDownloadedBytes());
		assertEquals(1, pausedWorkers());

		// a cancel after the end reports nothing; one without interruption ends the pause
		tasks[1].cancel(true);
		tasks[0].cancel(false);
		// Waits until no worker is left paused in writeStream.
		waitFor(() -> pausedWorkers() == 0);
		// Both entries are removed from the static list for later tests.
		DownloadService.removeMusicItem(tracks[0]);
		DownloadService.removeMusicItem(tracks[1]);
	}

	@Test
	public void playMusicListFromASearchPagePlaysThenTogglesThatSongAndReportsTheState() throws Exception {
		knowSongs();
		// A fresh app start reaches the discovery tab.
		DiscoveryActivity discovery = (DiscoveryActivity) StartTest.tab(StartTest.startApp().get(), 2);
		// searchButton is a field of the activity and is clicked directly.
		discovery.searchButton.performClick();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(discovery).getNextStartedActivity()).setup().get();
		EditText edit = (EditText) search.findViewById(R.id.title_ed);
		edit.setText("晚风");
		// The editor's search action submits 晚风.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		((RadioGroup) search.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
		// Idling lets the second tab's fragment build its view and web view.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) search.findViewById(R.id.mViewPager);
		// Pager item 1 is the second tab's fragment; its WebView is found by type.
		WebView web = StartTest.find(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView(), WebView.class);
		// The page's playMusicList calls are read from its server copy, since no script runs;
		// exactly one is expected.
		List<List<String>> songs = Pages.calls(StubServer.get(shadowOf(web).getLastLoadedUrl(), null), "playMusicList");
		assertEquals(1, songs.size());
		String json = songs.get(0).get(0);
		Util_API util = (Util_API) shadowOf(web).getJavascriptInterface("util");

		// Calls the bridge directly, as the page's script would.
		util.playMusicList(json);
		// the bridge binds on its own thread, which names the song after starting it
		waitFor(() -> mediaPlayer() != null && mediaPlayer().isPlaying() && AudioPlayer.getInstance(null).getCurrentSong() != null);
		MediaPlayer mp = mediaPlayer();
		assertEquals(DataSource.toDataSource(StubServer.media("media/song2.mp3")), shadowOf(mp).getDataSource());
		assertEquals(AudioPlayer.STATE_PLAYING, util.getPlayStatus());
		// Sort key "2" identifies the song the bridge bound.
		assertEquals("2", AudioPlayer.getInstance(null).getCurrentSong().getSortKey());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The same json while playing pauses the song, and the status then reads STATE_STOPPING.
		util.playMusicList(json);
		waitFor(() -> !mp.isPlaying());
		assertEquals(AudioPlayer.STATE_STOPPING, util.getPlayStatus());
		// A third call resumes it.
		util.playMusicList(json);
		waitFor(() -> mp.isPlaying());
		assertEquals(AudioPlayer.STATE_PLAYING, util.getPlayStatus());

		// the song list then shows the playing song in its bar
		ActivityController<MusicActivity> music = openMusic();
		View bar = music.get().getWindow().getDecorView();
		assertEquals("夏日晚风/小麻花", text(bar, R.id.btn_name) + "/" + text(bar, R.id.singer));
		assertEquals(R.drawable.selector_player_icon_pause, shadowOf(((ImageButton) bar.findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId());
		// Stopping the screen releases the player for the next test.
		music.pause().stop();
		waitFor(() -> mediaPlayer() == null);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aRowTakenForAnotherSongKeepsThatSongsCoverWhenTheEarlierLoadEnds() throws Exception {
		// a longer list: the song shown last has a cover of its own
		List<Map<String, Object>> songs = (List<Map<String, Object>>) StubServer.catalog.get("songs");
		// Twelve copies of the first catalog entry, ids 4 to 15, make the list fifteen long. The
		// catalog itself is changed, so reset at the end restores it.
		for (int id = 4; id <= 15; id++) {
			Map<String, Object> m = new LinkedHashMap<String, Object>(songs.get(0));
			m.put("music_id", id);
			songs.add(m);
		}
		// The new cover uses avatar.png's bytes under an upload name, so it differs from the
		// shared song.png.
		StubServer.uploads.put("last.png", Files.readAllBytes(new File(StubServer.DATA_DIR, "media/avatar.png").toPath()));
		// The entry with music_id 1 gets that cover.
		songs.stream().filter(m -> "1".equals(String.valueOf(m.get("music_id")))).findFirst().get().put("icon", "upload/last.png");
		ListView list = (ListView) openMusic().get().findViewById(R.id.listview);
		ImageCache cache = ImageCache.getInstance(list.getContext());
		String first = StubServer.media("media/song.png");
		// Waits for the first rows and the shared cover to be cached.
		waitFor(() -> list.getChildCount() > 0 && cache.hasBitmap(first));
		MusicListAdapter adapter = (MusicListAdapter) list.getAdapter();
		// The other cover is not cached yet, so asking for it starts a real load.
		assertFalse(cache.hasBitmap(StubServer.media("upload/last.png")));

		// the last song's row starts loading its cover, then scrolls back to the first song
		View row = adapter.getView(adapter.getCount() - 1, null, list);
		// The row built for the last song is reused for song 0 while its cover may still be
		// loading.
		adapter.getView(0, row, list);
		// Once the adapter's imageLoader finishes, the reused row must still show song 0's cover,
		// not the late one.
		waitFor(() -> ((BackgroundTask<?, ?, ?>) field(adapter, "imageLoader")).getStatus() == BackgroundTask.Status.FINISHED);
		assertSame(cache.getBitmap(first), ((BitmapDrawable) ((ImageView) row.findViewById(R.id.free_item_logo)).getDrawable()).getBitmap());
		// Restores the catalog changed above.
		StubServer.reset();
	}

	@Test
	public void aSongAddressThatIsNoUrlLeavesThePlayerWithoutASource() throws Exception {
		AudioPlayer player = AudioPlayer.getInstance(RuntimeEnvironment.getApplication());
		// Replacing "http:" with "http" drops the scheme's colon, so the address is no URL.
		player.play(StubServer.media("media/song2").replace("http:", "http"));
		// The player then holds an empty url instead of a source.
		waitFor(() -> "".equals(field(player, "url")));
		player.stop();
		// Stopping releases the player for later tests.
		waitFor(() -> mediaPlayer() == null);
	}

	@Test
	public void listFallsBackToItsCacheOfflineAndShowsTheEmptyViewWithoutDataOrSongs() throws Exception {
		ActivityController<MusicActivity> first = openMusic();
		Intent intent = first.getIntent();
		ListView online = (ListView) first.get().findViewById(R.id.listview);
		waitFor(() -> online.getChildCount() == 3);
		// The list's reply is cached under attributeDir, named by the md5 hex of its key.
		File cache = new File(ItemStore.attributeDir, AppConfig.md5Hex("local_music_url_music"));
		assertTrue(cache.exists());
		StubServer.stop();
		try {
			// offline: the cached reply fills the list, and the failed post keeps it
			MusicActivity music = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
			ListView list = (ListView) music.findViewById(R.id.listview);
			// httpTask is the activity's list load; after it finishes, idling runs its queued UI
			// update.
			waitFor(() -> ((BackgroundTask<?, ?, ?>) field(music, "httpTask")).getStatus() == BackgroundTask.Status.FINISHED);
			shadowOf(Looper.getMainLooper()).idle();
			// The three cached songs fill the list and the empty view stays hidden.
			assertEquals(3, list.getChildCount());
			assertEquals(View.GONE, music.findViewById(R.id.music_no_date).getVisibility());

			// offline without a cache: the empty view
			assertTrue(cache.delete());
			// Reuses the first intent, so only the missing cache differs.
			MusicActivity empty = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
			waitFor(() -> empty.findViewById(R.id.music_no_date).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, empty.findViewById(R.id.listview).getVisibility());
		} finally {
			StubServer.start(8088);
		}
		// a server without songs answers status 0: the empty view
		((List<?>) StubServer.catalog.get("songs")).clear();
		// The same intent against a server with no songs.
		MusicActivity none = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
		waitFor(() -> none.findViewById(R.id.music_no_date).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.listview).getVisibility());
		// reset restores the songs, and deleting the cache keeps later tests from reading this
		// reply offline.
		StubServer.reset();
		cache.delete();
	}
}
