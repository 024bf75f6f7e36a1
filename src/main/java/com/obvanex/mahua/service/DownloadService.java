/*
 * Keeps two parallel download queues, one of video items and one of audio tracks, in static lists
 * shared with this package's handlers and listeners. onCreate restores both lists from the data
 * cache directory and restarts each entry whose state is not 0 (finished). onDestroy cancels
 * running tasks and writes both lists back under the same keys. Download tasks report through the
 * private handlers, which refresh a per-item notification and forward the item's index to any UI
 * handler registered with setVideoHandler or setMusicHandler. The static methods rely on onCreate
 * having run, because they use the stored context and notification managers.
 */
package com.obvanex.mahua.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.obvanex.mahua.R;
import com.obvanex.mahua.model.AudioTrack;
import com.obvanex.mahua.model.ResourceTask;
import com.obvanex.mahua.net.MusicLoadTask;
import com.obvanex.mahua.net.VideoLoadTask;
import com.obvanex.mahua.util.CacheDirs;
import com.obvanex.mahua.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {

	private static final String TAG = "DownloadService";
	
	/**
	 * The private handlers expect this code with the changed item in obj. notifyVideoListChanged
	 * and notifyMusicListChanged send it to the UI handlers with a null obj.
	 */
	public static final int MSG_PROCESS_ITEM = 0; // 下载进度通知
	/**
	 * Sent to the UI handler with the item's current list position in arg1.
	 */
	public static final int MSG_ITEM_UPDATED = 1;  // 下载项已更新
	public static final int STATE_WAITING = 0;
	/**
	 * These keys are the file names of the saved lists in the data directory. The music key is
	 * also the tag of music notifications.
	 */
	public static final String VIDEO_LIST_KEY = "download_video_list";
	public static final String MUSIC_LIST_KEY = "download_music_list";
	
	/**
	 * Assigned in onCreate. Until then, every method that builds a toast, a notification or a task
	 * has no context.
	 */
	private static Context context;
	private static NotificationManager videoNotificationManager;
	
	private static NotificationManager musicNotificationManager;
	
	/******  视频下载 相关数据开始  **********************************/
	static List<ResourceTask> videoItems = new ArrayList<ResourceTask>();
	/**
	 * Holds running video tasks. Entries leave through cancelVideoTask, VideoTaskFinishListener or
	 * releaseTasks.
	 */
	static List<VideoLoadTask> videoTasks = new ArrayList<VideoLoadTask>();
	
	/**
	 * While true, VideoDownloadHandler drops progress messages, so neither the notification nor
	 * the UI handler is updated.
	 */
	public static boolean videoPaused = false;
	/**
	 * Handler of the video download screen, or null when none is registered.
	 */
	static Handler videoHandler = null;
	/**
	 * Created during class initialization with Handler's no-argument constructor, so it is bound
	 * to the Looper of the thread that first loads DownloadService.
	 */
	private static Handler videoMessageHandler = new VideoDownloadHandler();
	
	/**
	 * Returns the live list, not a copy. It is null after saveItems has run.
	 */
	public static List<AudioTrack> getMusicItems() {
		return musicItems;
	}

	public static void setMusicItems(List<AudioTrack> musicItems) {
		DownloadService.musicItems = musicItems;
	}

	public static boolean isMusicPausedNow() {
		return isMusicPaused();
	}

	public static void updateMusicPaused(boolean paused) {
		setMusicPaused(paused);
	}
	
	/** 音频下载 相关数据 *************************************************/

	static List<AudioTrack> musicItems = new ArrayList<AudioTrack>();
	/**
	 * Holds running music tasks. Entries leave through cancelMusicTask, MusicTaskFinishListener or
	 * releaseTasks.
	 */
	static List<MusicLoadTask> musicTasks = new ArrayList<MusicLoadTask>();
	
	public static boolean musicPaused = false;
	static Handler musicHandler = null;
	private static Handler musicMessageHandler = new MusicDownloadHandler();
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * 显示下载中的通知
	 * @param index
	 */
	protected static void showVideoNotification(int index) {
		if (!videoItems.isEmpty()){
			ResourceTask item = videoItems.get(index);
			Notification notification = new Notification();
			RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
			view.setTextViewText(R.id.download_notification_item_name, item.getFileName());
			// Uses integer percent, so 512 of 2048 bytes gives 51200/2048 = 25%. A total of zero
			// shows 0% instead of dividing by zero.
			if (item.getTotalBytes() != 0) {
				view.setTextViewText(R.id.download_notification_item_tv, new StringBuilder().append(item.getDownloadedBytes() * 100
						/ item.getTotalBytes()).append("%").toString());
			} else {
				view.setTextViewText(R.id.download_notification_item_tv, "0%");
			}
			// Byte counts are cast to int for the progress bar's max and progress.
			view.setProgressBar(R.id.download_notification_progressBar1, (int) item.getTotalBytes(), (int) item.getDownloadedBytes(), false);
	
	
			// States 0 to 3 (finished, paused, downloading, failed) decide which views show. Any
			// other value keeps the layout defaults.
			switch (item.getDownloadState()) {
			case 0: // 已完成
				view.setViewVisibility(R.id.download_notification_progressBar1, View.GONE);
				view.setViewVisibility(R.id.download_notification_item_tv, View.GONE);
				view.setViewVisibility(R.id.download_notification_btn_control, View.VISIBLE);
				view.setTextViewText(R.id.download_notification_btn_control, "下载完成");
				break;
			case 1: // 已暂停
				view.setViewVisibility(R.id.download_notification_progressBar1, View.GONE);
				view.setViewVisibility(R.id.download_notification_item_tv, View.GONE);
				view.setViewVisibility(R.id.download_notification_btn_control, View.VISIBLE);
				view.setTextViewText(R.id.download_notification_btn_control, "暂停中");
				break;
			case 2: // 下载中
				view.setViewVisibility(R.id.download_notification_progressBar1, View.VISIBLE);
				view.setViewVisibility(R.id.download_notification_item_tv, View.VISIBLE);
				view.setViewVisibility(R.id.download_notification_btn_control, View.GONE);
				view.setTextViewText(R.id.download_notification_btn_control, "下载中");
				break;
			case 3: // 下载失败
				view.setViewVisibility(R.id.download_notification_progressBar1, View.GONE);
				view.setViewVisibility(R.id.download_notification_item_tv, View.GONE);
				view.setViewVisibility(R.id.download_notification_btn_control, View.VISIBLE);
				view.setTextViewText(R.id.download_notification_btn_control, "下载失败");
				break;
			}
	
			// Tapping the notification opens the video download screen and reuses an instance
			// already on top. All video notifications share request code 0.
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(context.getPackageName(), "com.obvanex.mahua.activity.VideoDownloadActivity"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentView = view;
			notification.icon = R.drawable.ic_launcher;
			notification.when = 0;
			// FLAG_AUTO_CANCEL dismisses the notification when it is tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
	
			videoNotificationManager.notify(index, notification);
		}
	}
	
	/**
	 * 显示下载中的通知
	 * @param index
	 */
	protected static void showMusicNotification(int index) {
		if (!musicItems.isEmpty()){
			AudioTrack item = musicItems.get(index);
			Notification notification = new Notification();
			RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
			view.setTextViewText(R.id.download_notification_item_name, item.getBaseName());
			if (item.getTotalBytes() != 0) {
				view.setTextViewText(R.id.download_notification_item_tv, new StringBuilder().append(item.getDownloadedBytes() * 100
						/ item.getTotalBytes()).append("%").toString());
			} else {
				view.setTextViewText(R.id.download_notification_item_tv, "0%");
			}
			view.setProgressBar(R.id.download_notification_progressBar1, (int) item.getTotalBytes(), (int) item.getDownloadedBytes(), false);
	
	
			switch (item.getDownloadState()) {
			case 0: // 已完成
				view.setViewVisibility(R.id.download_notification_progressBar1, View.GONE);
				view.setViewVisibility(R.id.download_notification_item_tv, View.GONE);
				view.setViewVisibility(R.id.download_notification_btn_control, View.VISIBLE);
				view.setTextViewText(R.id.download_notification_btn_control, "下载完成");
				break;
			case 1: // 已暂停
				view.setViewVisibility(R.id.download_notification_progressBar1, View.GONE);
				view.setViewVisibility(R.id.download_notification_item_tv, View.GONE);
				view.setViewVisibility(R.id.download_notification_btn_control, View.VISIBLE);
				view.setTextViewText(R.id.download_notification_btn_control, "暂停中");
				break;
			case 2: // 下载中
				view.setViewVisibility(R.id.download_notification_progressBar1, View.VISIBLE);
				view.setViewVisibility(R.id.download_notification_item_tv, View.VISIBLE);
				view.setViewVisibility(R.id.download_notification_btn_control, View.GONE);
				view.setTextViewText(R.id.download_notification_btn_control, "下载中");
				break;
			case 3: // 下载失败
				view.setViewVisibility(R.id.download_notification_progressBar1, View.GONE);
				view.setViewVisibility(R.id.download_notification_item_tv, View.GONE);
				view.setViewVisibility(R.id.download_notification_btn_control, View.VISIBLE);
				view.setTextViewText(R.id.download_notification_btn_control, "下载失败");
				break;
			}
	
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(context.getPackageName(), "com.obvanex.mahua.activity.MusicDownloadActivity"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentView = view;
			notification.icon = R.drawable.ic_launcher;
			notification.when = 0;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
	
			musicNotificationManager.notify(MUSIC_LIST_KEY, index, notification);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		
		loadVideoItems();
		loadMusicItems();
		
		// Both fields hold the same system service. The video and music notifications stay apart
		// only through the tag used for music.
		videoNotificationManager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
		musicNotificationManager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
	}
	
	/**
	 * 读取已保存的音频下载记录
	 */
	@SuppressWarnings("unchecked")
	private void loadMusicItems() {
		String path = CacheDirs.getSubDir(context, CacheDirs.dataDir);
		List<AudioTrack> savedItems = (List<AudioTrack>) FileUtil.readObject(path, MUSIC_LIST_KEY);
		if(savedItems != null){
			musicItems = savedItems;
			for (AudioTrack bean : musicItems){
				bean.refreshState(context);
				if(bean.getDownloadState() != 0){	// 未完成的继续下载
					startMusicTask(bean);
				}
			}
		}
	}


	/**
	 * 开始音频下载任务.保存新加入的任务
	 * @param item
	 */
	private static void startMusicTask(AudioTrack item) {
		// The task reports progress to musicMessageHandler and completion to the listener. It is
		// added to musicTasks before it starts, so findMusicTask can see it at once.
		MusicLoadTask task = new MusicLoadTask(item, context, musicMessageHandler, new MusicTaskFinishListener());	// 监听任务完成或结束						
		musicTasks.add(task);
		task.executeOnDownloadExecutor();
	}

	/**
	 * 读取已保存的视频下载记录
	 */
	@SuppressWarnings("unchecked")
	private void loadVideoItems() {
		String path = CacheDirs.getSubDir(context, CacheDirs.dataDir);
		List<ResourceTask> savedItems = (List<ResourceTask>) FileUtil.readObject(path, VIDEO_LIST_KEY);
		if(savedItems != null){
			videoItems = savedItems;
			for (ResourceTask bean : videoItems){
				bean.refreshState(context);
				if(bean.getDownloadState() != 0){	// 未完成的继续下载
					startVideoTask(bean);
				}
			}
		}
	}
	
	/**
	 * 开始视频下载任务.保存新加入的任务
	 * @param item
	 */
	private static void startVideoTask(ResourceTask item) {
		VideoLoadTask task = new VideoLoadTask(item, context, videoMessageHandler, new VideoTaskFinishListener());	// 监听任务完成或结束						
		videoTasks.add(task);
		task.executeOnDownloadExecutor();
	}

	/**
	 * 取消视频下载任务， 并从执行列表中删除
	 * @param task
	 */
	public static void cancelVideoTask(VideoLoadTask task){
		if(task != null){
			task.cancel(true);
			videoTasks.remove(task);
		}
	}
	
	/**
	 * 取消音频下载任务， 并从执行列表中删除
	 * @param task
	 */
	public static void cancelMusicTask(MusicLoadTask task){
		if(task != null){
			task.cancel(true);
			musicTasks.remove(task);
		}
	}
	
	/**
	 * 检查是否重复添加
	 * @param item
	 * @return
	 */
	private static ResourceTask findVideoItem(ResourceTask item) {
		ResourceTask ret = null;
		if(videoItems != null){
			for (int i = 0; i < videoItems.size(); i++) {
				if(videoItems.get(i).getUrl().equals(item.getUrl())){
					ret = videoItems.get(i);
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * 检查是否重复添加
	 * @param item
	 * @return
	 */
	private static AudioTrack findMusicItem(AudioTrack item) {
		AudioTrack ret = null;
		if(musicItems != null){
			for (int i = 0; i < musicItems.size(); i++) {
				if(musicItems.get(i).getFileName().equals(item.getFileName())){
					ret = musicItems.get(i);
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * 查找相应的异步任务
	 * @param item
	 * @return
	 */
	public static VideoLoadTask findVideoTask(ResourceTask item){
		VideoLoadTask ret = null;
		for (int i = 0; i < videoTasks.size(); i++) {
			if(videoTasks.get(i).getItem().equals(item)){
				ret = videoTasks.get(i);
				break;
			}
		}
		return ret;
	}

	/**
	 * 查找相应的异步任务
	 * @param item
	 * @return
	 */
	public static MusicLoadTask findMusicTask(AudioTrack item){
		MusicLoadTask ret = null;
		for (int i = 0; i < musicTasks.size(); i++) {
			if(musicTasks.get(i).getTrack().equals(item)){
				ret = musicTasks.get(i);
				break;
			}
		}
		return ret;
	}
	
	/**
	 * 添加视频下载
	 * @param item 
	 * @param isAdding 
	 */
	public static void addVideoItem(ResourceTask item, boolean isAdding){
		// When isAdding is true, only a toast is shown and nothing is queued or started.
		if(isAdding){
			Toast.makeText(context, R.string.add_downloading_list, Toast.LENGTH_SHORT).show();;
		}else{
			if(item != null){
				ResourceTask bean = findVideoItem(item);
				boolean isAlreadyExists = bean != null;
				if(isAlreadyExists){	// 已存在
					if(bean.getDownloadState() == 0){	// 已完成
						Toast.makeText(context, R.string.already_loaded, 1000).show();
					}else{
						VideoLoadTask task = findVideoTask(bean);
						// If a task exists and the item is in state 2, only a toast is shown. In
						// any other state (paused, failed, or no live task), the old task, if any,
						// is cancelled and a new one starts for the stored entry, which keeps its
						// position.
						if(task != null && bean.getDownloadState() == 2){	// 下载中
							Toast.makeText(context, R.string.in_downloading_list, 1000).show();
						}else{
							cancelVideoTask(task);
							startVideoTask(bean);
						}
					}
				}else{
					// A new item gets a task, goes to the front of the list and the UI is
					// notified. Existing items move down one position.
					startVideoTask(item);
					// The list is null after saveItems, so it is recreated here.
					if(videoItems == null){
						videoItems = new ArrayList<ResourceTask>();
					}
					videoItems.add(0, item);
					notifyVideoListChanged();
				}
			}
		}
	}
	
	/**
	 * 添加音频下载
	 * @param item 
	 * @param isAdding 
	 */
	public static void addMusicItem(AudioTrack item, boolean isAdding){
		if(isAdding){
			Toast.makeText(context, R.string.add_downloading_list, Toast.LENGTH_SHORT).show();;
		}else{
			if(item != null){
				AudioTrack bean = findMusicItem(item);
				boolean isAlreadyExists = bean != null;
				if(isAlreadyExists){	// 已存在
					if(bean.getDownloadState() == 0){	// 已完成
						Toast.makeText(context, R.string.already_loaded, 1000).show();
					}else{
						MusicLoadTask task = findMusicTask(bean);
						if(task != null && bean.getDownloadState() == 2){	// 下载中
							Toast.makeText(context, R.string.in_downloading_list, 1000).show();
						}else{
							cancelMusicTask(task);
							startMusicTask(bean);
						}
					}
				}else{
					startMusicTask(item);
					if(musicItems == null){
						musicItems = new ArrayList<AudioTrack>();
					}
					musicItems.add(0, item);
					notifyMusicListChanged();
				}
			}
		}
	}

	/**
	 * 删除视频下载项。
	 * @param item
	 */
	public static void removeVideoItem(ResourceTask item){
		ResourceTask bean = findVideoItem(item);
		boolean isAlreadyExists = bean != null;
		if(isAlreadyExists){ // 已添加
			bean.deleteLocalFile(context);
			VideoLoadTask task = findVideoTask(bean);
			if(task != null){
				cancelVideoTask(task);
			}
			// remove uses equals, and its boolean result is only logged.
			boolean isRemoved = videoItems.remove(bean);
			Log.i(TAG, "delete, remove item: " + isRemoved);
		}
	}
	
	/**
	 * 删除音频下载项。
	 * @param item
	 */
	public static void removeMusicItem(AudioTrack item){
		AudioTrack bean = findMusicItem(item);
		boolean isAlreadyExists = bean != null;
		if(isAlreadyExists){ // 已添加
			bean.deleteLocalFile(context);
			MusicLoadTask task = findMusicTask(bean);
			if(task != null){
				cancelMusicTask(task);
			}
			boolean isRemoved = musicItems.remove(bean);
			Log.i(TAG, "delete, remove item: " + isRemoved);
		}
	}
	
	/**
	 * 通知在UI端更新
	 */
	public static void notifyVideoListChanged(){
		if(videoHandler != null){	// 通知下载界面刷新
			Message msg = videoHandler.obtainMessage(MSG_PROCESS_ITEM, null);
			videoHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 通知在UI端更新
	 */
	public static void notifyMusicListChanged(){
		if(musicHandler != null){	// 通知下载界面刷新
			Message msg = musicHandler.obtainMessage(MSG_PROCESS_ITEM, null);
			musicHandler.sendMessage(msg);
		}
	}


	public static boolean isVideoPaused() {
		return videoPaused;
	}

	public static void setVideoPaused(boolean pause) {
		DownloadService.videoPaused = pause;
	}

	public static void setVideoHandler(Handler handler) {
		DownloadService.videoHandler = handler;
	}

	public static List<ResourceTask> getVideoItems() {
		return videoItems;
	}

	public void setVideoItems(List<ResourceTask> videoItems) {
		DownloadService.videoItems = videoItems;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "stop service");
		releaseTasks();
		super.onDestroy();
	}

	/**
	 * 停止所有下载
	 */
	private void releaseTasks() {
		for (int i = 0; i < videoTasks.size(); i++){
			if(videoTasks.get(i) != null){
				videoTasks.get(i).cancel(true);
			}
		}
		for (int i = 0; i < musicTasks.size(); i++){
			if(musicTasks.get(i) != null){
				musicTasks.get(i).cancel(true);
			}
		}
		musicTasks.clear();
		videoTasks.clear();
		saveItems();
	}

	/**
	 * 保存当前列表
	 */
	private void saveItems() {
		if(videoItems != null){
			String dir = CacheDirs.getSubDir(context, CacheDirs.dataDir);
			FileUtil.writeObject(videoItems, dir, VIDEO_LIST_KEY);
			videoItems = null;
		}
		if(musicItems != null){
			String dir = CacheDirs.getSubDir(context, CacheDirs.dataDir);
			FileUtil.writeObject(musicItems, dir, MUSIC_LIST_KEY);
			musicItems = null;
		}
	}

	public static Handler getMusicHandler() {
		return musicHandler;
	}

	public static void setMusicHandler(Handler musicHandler) {
		DownloadService.musicHandler = musicHandler;
	}

	public static boolean isMusicPaused() {
		return musicPaused;
	}

	public static void setMusicPaused(boolean musicPaused) {
		DownloadService.musicPaused = musicPaused;
	}

}
