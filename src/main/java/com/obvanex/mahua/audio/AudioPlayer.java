/*
 * Keeps one process-wide MediaPlayer wrapper that loads, pauses, resumes, seeks and releases a
 * single stream and broadcasts its status. play resets the MediaPlayer and either prepares the URL
 * directly or first resolves it with UrlResolveTask; PreparedListener then starts playback. Pause,
 * start, seek and release run on short worker threads that write back into this object's
 * package-visible fields. The ready flag, checked under a lock on the MediaPlayer, makes play,
 * start and halt return early and seekTo do nothing while it is false. sendStatus announces each
 * state change as a broadcast Intent.
 */
package com.obvanex.mahua.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;

public class AudioPlayer {
	

	
	private Context context;
	/**
	 * Holds one of the STATE_ codes below, written from the calling thread, worker threads and
	 * MediaPlayer listeners.
	 */
	public int state = STATE_NONE;
	String TAG = "AudioPlayer";
	

	/**
	 * Codes reported by getState and broadcast with control type 0; NONE is held only until the
	 * first play.
	 */
	public static int STATE_NONE	 = -1;
	public static int STATE_IDLE     = 0;
	public static int STATE_PLAYING  = 1;
	public static int STATE_STOPPING = 2;
	public static int STATE_PAUSED   = 3;
	
	/**
	 * Extra names and the action of the broadcast built by sendStatus.
	 */
	public static String KEY_CONTROL_TYPE = "audio_control_type";
	public static final String KEY_STATUS = "status";
	public static final String KEY_RESID = "resid";
	public static final String KEY_DURATION = "duration";
	
	public static String ACTION_AUDIO_CONTROL = "com.obvanex.appcloud.app.AudioControlReceiver";
	
	/**
	 * Created lazily by play and set to null by StopRunnable after release; it is also the lock
	 * object, so methods that lock it need it non-null.
	 */
	MediaPlayer mediaPlayer;
	
	/**
	 * The single pending timeout, replaced by restartTimer and cleared by ResolveTimeoutTask.
	 */
	Timer timer;

	String url;
	/**
	 * Only the latest resolve task is kept; play cancels an earlier one before starting another.
	 */
	private UrlResolveTask resolveTask;
	
	private boolean initialized;
	
	public static final String KEY_SONGINFO = "songinfo_key";
	/**
	 * Track length in milliseconds from PreparedListener; it is 0 until then and after stop, which
	 * turns off BufferingListener's catch-up check.
	 */
	int duration = 0;
	
	private static AudioPlayer instance;
	/**
	 * False while a seek or start runs on a worker thread; play, start, halt and seekTo check it
	 * under the MediaPlayer lock.
	 */
	boolean ready;
	public SongInfo currentSong = null;
	/**
	 * Set by pause; BufferingListener clears it once buffering reaches the current position.
	 */
	boolean resumePending = false;
	public static int prepareCount = 0;
	int bufferPercent = 0;

	private AudioPlayer(Context context){
		duration = 0;
		currentSong = null;
		this.context = context;
		
		initialized = true;
		ready = true;
		state = STATE_NONE;
	}
	
	/**
	 * Lazy singleton with no lock; the first caller's context is kept for all later broadcasts,
	 * and AudioPanel passes the application context.
	 */
	public static AudioPlayer getInstance(Context context){
		if(instance == null){
			instance = new AudioPlayer(context);
		}
		return instance;
	}

	
	public SongInfo getCurrentSong() {
		return currentSong;
	}
	
	/**
	 * Replaces currentSong on each call and fills the unused SongInfo fields with empty strings.
	 */
	public SongInfo createSong(String title, String artist, String cover, String url, String sortKey) {
		currentSong = new SongInfo(
				//String title, String artist, String album, String sortKey, 
				artist, title, url, sortKey, 
				//String url, String cover, String lyrics, String file, 
				"", null, "", cover, 
				//String category, String resourceId, String type, String extra, 
				"", "", "", "", 
				//String extra2
				""
				);
		
		return currentSong;
	}

	/**
	 * lastState is written by pauseAndSave and playMode by nextPlayMode; both are static and
	 * shared.
	 */
	public static int lastState = STATE_NONE;
	public static PlayMode playMode = PlayMode.PLAY_MODE_CYCLE;
	
	public int getDuration() {
		return duration;
	}

	/**
	 * Returns 0 without a MediaPlayer or when getCurrentPosition throws.
	 */
	public int getPosition() {		
		int result = 0;
		if(mediaPlayer != null){
			try{
				result = mediaPlayer.getCurrentPosition();
			}catch(Exception e){
				//ignore
			}
		}
		return result;
	}
	


	public void pauseAndSave() {
		lastState = state;
		halt();
	}

	/**
	 * Returns true whenever a MediaPlayer exists, even when ready is false and nothing is paused;
	 * that early return also skips restartTimer.
	 */
	public boolean halt() {
		boolean result = false;
		if(mediaPlayer != null){
			result = true;
			synchronized (mediaPlayer) {
				state = STATE_STOPPING;
				if(!ready){
					return result;
				}
				// The pause and its STATE_STOPPING broadcast happen on a worker thread after this
				// method returns.
				new Thread(new PauseRunnable(this)).start();
			}
		}
		restartTimer();
		return result;
	}

	/**
	 * Does nothing while already playing; at position 0 it only sets STATE_PLAYING and leaves the
	 * start to PreparedListener.
	 */
	public boolean start(boolean resuming){
		boolean result = false;
		if(mediaPlayer != null){
			if(!mediaPlayer.isPlaying()){
				result = true;
				synchronized (mediaPlayer) {
					state = STATE_PLAYING;
					if(!ready){
						return result;
					}
					if(mediaPlayer.getCurrentPosition() > 0){
						new Thread(new StartRunnable(this)).start();
					}
				}
			}
		}
		restartTimer();
		return result;
	}

	/**
	 * The request is dropped while ready is false; position is in milliseconds, as
	 * MediaPlayer.seekTo takes it.
	 */
	public void seekTo(int position) {
		if (mediaPlayer != null) {
			synchronized (mediaPlayer) {
				if(ready){
					ready = false;
					new Thread(new SeekRunnable(this, position)).start();
				}
			}
		}
	}

	/**
	 * Unlike halt, this pauses synchronously and needs mediaPlayer to be non-null.
	 */
	public void pause() {
		state = STATE_PAUSED;
		resumePending = true;
		mediaPlayer.pause();
	}


	/**
	 * url must be non-null. Returns false only when ready is false; otherwise true, though
	 * preparation continues asynchronously.
	 */
	public boolean play(String url) {
		boolean result = false;
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			bindListeners();
		}
		synchronized (mediaPlayer) {
			if(!ready){
				return result;
			}
			ready = false;
			// Only PLAYING, STOPPING and PAUSED (values above 0) are stopped; an
			// IllegalStateException here is ignored because reset follows.
			if (getState() > STATE_IDLE) {
				try {
					mediaPlayer.stop();
				} catch (IllegalStateException e) {
				}
			}
			
			state = STATE_IDLE;
			mediaPlayer.reset();
			ready = true;
			
			this.url = url;
			// Non-http sources and URLs ending in .mp3 are prepared at once, while other http or
			// https URLs are resolved first, so a link ending in .m3u goes through UrlResolveTask.
			if(!url.startsWith("http") || url.endsWith(".mp3")) {
				prepareSource();
			} else {
				if (resolveTask != null) {
					resolveTask.cancel(true);
					resolveTask = null;
				}
				resolveTask = new UrlResolveTask(context,
						new ResolveCallback(this));
				Log.i(TAG, "rawUrl:" + url);
				resolveTask.execute(new String[]{url});
			}
		}
		restartTimer();
		return true;
	}

	/**
	 * setDataSource is skipped for a null or empty url, but prepareAsync is still called; failures
	 * are only printed, and success continues in PreparedListener.
	 */
	protected void prepareSource() {
		try {
			Log.i(TAG, "play realurl:" + this.url);
			if (this.url != null && this.url.length() > 0)
				mediaPlayer.setDataSource(this.url);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			mediaPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		restartTimer();
	}

	/**
	 * Song, duration and state are cleared on the calling thread; release happens on a worker
	 * thread, and the next play creates a new MediaPlayer.
	 */
	public void stop() {
		if (mediaPlayer != null) {
			new Thread(new StopRunnable(this)).start();
			currentSong = null;
			duration = 0;
			this.state = STATE_IDLE;
		}
	}
	
	/**
	 * Counts PAUSED as playing; STOPPING, set by halt, does not count.
	 */
	public boolean isPlaying() {
		return mediaPlayer != null
				&& (state == STATE_PLAYING || state == STATE_PAUSED);
	}

	public int getState() {
		return state;
	}

	private void bindListeners() {
		if(mediaPlayer != null){
			mediaPlayer.setOnPreparedListener(new PreparedListener(this));
			mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
			mediaPlayer.setOnCompletionListener(new CompletionListener(this));
		}
	}
	
	/**
	 * Each call drops the previous timeout, so ResolveTimeoutTask fires 15000 ms after the latest
	 * play, start, halt or prepare.
	 */
	private void restartTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new ResolveTimeoutTask(this), 15000);
	}
	
	/**
	 * Control type 0 carries a state code, 1 the duration in milliseconds and 5 the buffering
	 * catch-up.
	 */
	public void sendStatus(int controlType, int status){
		Intent intent = new Intent();  
        intent.setAction(ACTION_AUDIO_CONTROL);  
		intent.putExtra(KEY_CONTROL_TYPE, controlType);
		intent.putExtra(KEY_STATUS, status);
        context.sendBroadcast(intent);
	}
	
	/**
	 * Cycles CYCLE, RANDOM, SINGLE, then CYCLE again; for SINGLE, (2+1)%3 = 0 gives CYCLE.
	 */
	public void nextPlayMode(){
		AudioPlayer.playMode = AudioPlayer.PlayMode.fromValue((playMode.getValue() +1)%3);
	}
	
	public static enum PlayMode {
		PLAY_MODE_CYCLE(0), PLAY_MODE_RANDOM(1), PLAY_MODE_SINGLE(2);

		private int value = 0;

		PlayMode(int value) {
			this.value = value;
		}
		
		/**
		 * Returns null for any value outside 0 to 2.
		 */
		public static PlayMode fromValue(int value){
			PlayMode playMode = null;
			switch (value) {
			case 0:
				playMode = PLAY_MODE_CYCLE;
				break;
			case 1:
				playMode = PLAY_MODE_RANDOM;
				break;
			case 2:
				playMode = PLAY_MODE_SINGLE;
				break;
			}
			return playMode;
		}

		public int getValue() {
			return value;
		}
	}
	

}
