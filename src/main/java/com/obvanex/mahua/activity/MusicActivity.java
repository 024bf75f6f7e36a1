/*
 * Lists songs from the server and controls playback through the AudioPlayer singleton. On start it
 * parses a cached playlist at once if one exists and then fetches a fresh list without a loading
 * dialog; with no cache it fetches with the dialog. parseMusicList fills the songs list that is
 * handed to MusicListAdapter, together with the AudioPanel and the handler. onResume updates the
 * panel from the player's current song, and onStop stops playback whenever it is playing.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.adapter.MusicListAdapter;
import com.obvanex.mahua.audio.AudioPanel;
import com.obvanex.mahua.audio.AudioPlayer;
import com.obvanex.mahua.audio.SongInfo;
import com.obvanex.mahua.model.StringPair;
import com.obvanex.mahua.layout.LoadingDialog;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.ImageLoader;
import com.obvanex.mahua.util.ItemStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicActivity extends BaseActivity {

	/**
	 * Key under which ItemStore keeps the cached playlist response.
	 */
	static String musicCacheKey = "local_music_url_music";
	PopupWindow morePopup;
	ListView listView;
	Context context;
	private Button searchButton;
	LinearLayout noMusicLayout;
	public AudioPanel musicController;
	private TextView songNameText;
	private TextView singerText;
	ImageView albumImage;
	ImageButton playButton;
	AudioPlayer player;
	MusicListAdapter musicAdapter;
	private FormPostTask httpTask;
	/**
	 * Replaced in initViews by the cache lookup and again by a new empty pair in loadMusicList.
	 */
	StringPair playlist = new StringPair();
	private String fitUrl = "";
	private List<SongInfo> songs = new ArrayList<SongInfo>();
	LoadingDialog loadingDialog = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);
		fitUrl = getIntent().getStringExtra("fitUrl");
		context = this;
		// The application context is passed to the shared player so that it does not hold this
		// activity.
		player = AudioPlayer.getInstance(getApplicationContext());
		initViews();
	}

	/**
	 * Created at construction, so it is ready before initViews hands it to the adapter and
	 * parseMusicList sends it message 400.
	 */
	Handler handler = new MusicActivityHandler(this);

	@Override
	protected void onResume() {
		// 状态1为播放中，2为暂停
		if (player.getState() == AudioPlayer.STATE_PLAYING || player.getState() == AudioPlayer.STATE_STOPPING) {
			String title = player.getCurrentSong().getTitle();
			String artist = player.getCurrentSong().getArtist();
			String imagePath = player.getCurrentSong().getFile();
			if (songNameText != null) {
				songNameText.setText(artist);
			}
			if (singerText != null) {
				singerText.setText(title);
			}
			if (albumImage != null) {
				ImageLoader.displayImage(this, albumImage, imagePath);
			}
			// The pause icon is set first and then swapped for the play icon when the state is
			// STATE_STOPPING.
			playButton.setImageResource(R.drawable.selector_player_icon_pause);
			if (player.getState() == AudioPlayer.STATE_STOPPING) {
				playButton.setImageResource(R.drawable.selector_player_icon_play);
			}
		}
		super.onResume();
	}

	private void initViews() {
		singerText = (TextView) findViewById(R.id.singer);
		songNameText = (TextView) findViewById(R.id.btn_name);
		albumImage = (ImageView) findViewById(R.id.image);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		searchButton = (Button) findViewById(R.id.left_search);
		noMusicLayout=(LinearLayout)findViewById(R.id.music_no_date);
		// Created only once per activity instance.
		if (musicController == null) {
			musicController = new AudioPanel(this, songNameText, albumImage, playButton, singerText);
		}
		listView = (ListView) findViewById(R.id.listview);
		playlist = new StringPair();
		// A null result means nothing is cached, which leads to a fetch with the loading dialog. A
		// cached playlist is shown at once from its second value, and then refreshed quietly.
		playlist = ItemStore.getInstance(context).loadItemFromCache(musicCacheKey);
		if (playlist != null) {
			parseMusicList(playlist.getSecond().toString());
			loadMusicList(false);
		} else {
			loadMusicList(true);
		}
		// Built after any cached songs have been parsed, so the list can already hold rows.
		musicAdapter = new MusicListAdapter(context, songs, musicController, handler);
		listView.setAdapter(musicAdapter);
		searchButton.setOnClickListener(new MusicCloseListener(this));
		playButton.setOnClickListener(new PlayPauseClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Leaving the screen ends playback, which is why onResume has to restore the panel state.
		if (player.isPlaying()) {
			player.stop();
		}
		super.onStop();
	}
	
	/**
	 * Opens a bottom popup with download and share actions for the given song. The background
	 * drawable is set so that PopupWindow dismisses on outside touches and on the back key.
	 */
	final void showMoreMenu(View view, SongInfo song) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.music_more, null);
		LinearLayout layout_download = (LinearLayout) contentView.findViewById(R.id.music_download);
		LinearLayout layout_share = (LinearLayout) contentView.findViewById(R.id.music_share);
		layout_download.setOnClickListener(new DownloadMusicClickListener(this, song));
		layout_share.setOnClickListener(new MusicShareClickListener(this));
		morePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		morePopup.setFocusable(true);
		morePopup.setOutsideTouchable(true);
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * loadingDialog is created only when the indicator is requested, so it stays null on a
	 * cache-backed refresh.
	 */
	private void loadMusicList(boolean showLoadingIndicator) {
		playlist = new StringPair();
		String url = AppConfig.getAppDalUrl(context, R.string.getmusic);
		if (showLoadingIndicator) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.show();
		}
		List<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
		String[] tokens = AppConfig.generateAuthTokens();
		keyValuePairs.add(new BasicNameValuePair("access_token", tokens[0]));
		keyValuePairs.add(new BasicNameValuePair("timestamp", tokens[1]));
		// Asks the server for rows in descending order; MusicDataCallback handles the reply.
		keyValuePairs.add(new BasicNameValuePair("order[sort]", "DESC"));
		httpTask = new FormPostTask(context, null, keyValuePairs, new MusicDataCallback(this));
		httpTask.execute(url);

	}

	void parseMusicList(String result) {
		// Cleared first, so a failed parse leaves an empty list or a partial one. If the third row
		// lacks "icon", the first two rows stay in the list.
		songs.clear();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("status");
			// A status of "0" adds no songs and sends message 400 to the handler; any other status
			// reads data.rows.
			if (status.equals("0")) {
				handler.sendEmptyMessage(400);
			} else {
				JSONObject data = jsonObject.getJSONObject("data");
				JSONArray array = data.getJSONArray("rows");
				Log.i("temp", "total = " + data.getString("total"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					SongInfo song = new SongInfo(obj.getString("actor_name"), obj.getString("title"), obj.getString("song_url"), obj.getString("music_id"), "", null, "", obj.getString("icon"), "", "", "", "", "");
					songs.add(song);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
