/*
 * Connects a title, subtitle, cover and play button to the shared AudioPlayer singleton. bind
 * fills the views, shows the pause icon, loads the URL and records the current song. Button clicks
 * go to a PlayToggleListener that reads this panel's player and playButton fields directly. The
 * transport methods forward to differently named player calls, and the queries report the player's
 * own state codes.
 */
package com.obvanex.mahua.audio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.net.AsyncImageLoader;
import com.obvanex.mahua.util.ImageCache;

public class AudioPanel {

	public static final String TAG = "AudioPanel";
	
	public static final int TYPE_MINI = 1;
	
	public static final int TYPE_PLAYER = 3;
	
	// 未开始播放，空闲状态
    public static final int STATE_IDLE = 0;
    // 正在播放中
    public static final int STATE_PLAYING = 1;
    // 暂停状态
    public static final int STATE_PAUSED = 2;
    // 播放停止状态
    public static final int STATE_STOPPED = 3;
    // 准备中状态
    public static final int STATE_PREPARING = 4;
    // 错误状态
    public static final int STATE_ERROR = 5;
    // 播放完成状态
    public static final int STATE_COMPLETE = 6;
    
    
	public volatile boolean loading = false;
	public boolean ready = false;
	
	private Activity activity;
	private TextView titleView;
	private TextView subtitleView;
	private ImageView coverView;
	ImageButton playButton;
	AudioPlayer player;
	

	
	private View.OnClickListener clickListener;

	
	enum PanelStyle {
		STYLE_NONE, DEFAULT_MINI, DEFAULT_PLAYER
	}
	
	/**
	 * Sets only the player, so activity and every view stay null and no click listener is
	 * attached; bind on such a panel only starts playback and records the song.
	 */
	public AudioPanel(Activity activity){
		this.player = AudioPlayer.getInstance(activity.getApplicationContext());
	}
	
	public AudioPanel(Activity activity, TextView titleView, ImageView coverView, ImageButton playButton, TextView subtitleView) {
		this.activity = activity;
		this.player = AudioPlayer.getInstance(activity.getApplicationContext());
		initClickListener();
		this.titleView = titleView;
		this.coverView = coverView;
		this.playButton = playButton;
		this.subtitleView = subtitleView;
		
		// playButton must be non-null here; clickListener was already created at the start of
		// construction.
		playButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Resumes only a track that is not playing and is past position 0; at position 0 start just
	 * sets the state, and PreparedListener starts a track that is still preparing.
	 */
	public void play(){
		player.start(false);
	}
	
	/**
	 * Saves the player's current state into AudioPlayer.lastState before halting.
	 */
	public void pause(){
		player.pauseAndSave();
	}
	
	/**
	 * Pauses on a worker thread and marks the player STOPPING, which the toggle button can later
	 * resume; no state is saved.
	 */
	public void stop(){
		player.halt();
	}
	
	/**
	 * Releases the MediaPlayer on a worker thread and clears the song and duration; the next bind
	 * creates a new MediaPlayer.
	 */
	public void reset(){
		player.stop();
	}
	
	/**
	 * Calls start the same way play does, with resuming set to true.
	 */
	public void resume(){
		player.start(true);
	}
	
	
	private void initClickListener() {
		clickListener = new PlayToggleListener(this);
	}
	
	/**
	 * A cached cover is shown at once; otherwise AsyncImageLoader fetches it and ImageLoadCallback
	 * sets it. play runs before createSong, and the subtitle goes in as the song's artist
	 * argument.
	 */
	public void bind(String subtitle, String title, String url, String coverUrl, String sortKey){
		if(titleView != null){
			titleView.setText(title);
		}
		if(subtitleView != null){
			subtitleView.setText(subtitle);
		}
		if (coverView != null) {
			if (ImageCache.getInstance(activity).hasBitmap(coverUrl)) {
				Bitmap bitmap = ImageCache.getInstance(activity).getBitmap(coverUrl);
				coverView.setImageBitmap(bitmap);
			} else {
				new AsyncImageLoader(activity, coverView, true, false,
						new ImageLoadCallback(this)).execute(new String[]{coverUrl});
			}
		}
		if(playButton != null){
			// The pause icon is shown whether or not play accepts the URL.
			playButton.setImageResource(R.drawable.selector_player_icon_pause);
		}
		
		Log.i("temp", "play = "+url);
		player.play(url);
		player.createSong(title, subtitle, coverUrl, url, sortKey);
	}

	/**
	 * True only for STATE_PLAYING, unlike AudioPlayer.isPlaying, which also counts STATE_PAUSED.
	 */
	public boolean isPlaying(){
		return player.getState() == AudioPlayer.STATE_PLAYING;
	}
	
	/**
	 * Before any track is loaded (NONE) or after a load or stop (IDLE) it reports 0 without
	 * querying MediaPlayer.
	 */
	public int getPosition(){
		if(player.getState() != AudioPlayer.STATE_NONE && player.getState() != AudioPlayer.STATE_IDLE){
			return player.getPosition();
		}else{
			return 0;
		}
	}
	
	public SongInfo getSong(){
		return player.getCurrentSong();
	}
	
	/**
	 * Returns AudioPlayer codes from -1 to 3, not the STATE_ constants above; paused is 3 here,
	 * but STATE_PAUSED above is 2.
	 */
	public int getState(){
		return player.getState();
	}
}
