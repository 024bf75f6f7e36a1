/*
 * Plays one video through a MediaPlayer drawn on a SurfaceView, above a three-page ViewPager of
 * web pages for details, comments and related videos. onCreate reads the launching intent (a JSON
 * item, a history URL or a download task) into playUrl, videoId and an ImageInfo record, then
 * builds views, listeners and the web pages. Playback begins when the surface is created:
 * PlayerThread resets and prepares the player, and PreparedListener starts it, seeks to any saved
 * position and launches ProgressUpdater, which posts to playerHandler each second while isPlaying
 * holds. resumePosition carries the position across surface loss, rotation and fullscreen toggles,
 * and releasePlayer writes the final position and a timestamp to the history database.
 */
package com.obvanex.mahua.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanex.mahua.R;
import com.obvanex.mahua.adapter.EmojiAdapter;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.model.ImageInfo;
import com.obvanex.mahua.model.ResourceTask;
import com.obvanex.mahua.d.VideoHistoryDao;
import com.obvanex.mahua.layout.LoadingDialog;
import com.obvanex.mahua.net.BitmapDownloadTask;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.net.PullToRefreshWebView;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.CacheDirs;
import com.obvanex.mahua.util.JsonUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the player and the comment box; the fields below hold views, player state and
 * page URLs shared with the nested classes and with the listener classes that are handed this
 * activity.
 */
public class VideoPlayer extends BaseActivity {

	private final static String TAG = "VideoPlayer";
	private Util_API apiUtil;
	private Button favoriteButton ;

	private RelativeLayout downLayout;
	RelativeLayout selectLayout,topLayout,topTitleLayout;
	SurfaceView surfaceView ;
	Button playButton;
	private Button changeButton,backButton;
	private TextView titleText;
	TextView totalText,currentText;
	SeekBar seekBar ;
	MediaPlayer mediaPlayer;
    ProgressUpdater progressUpdater;
     public Button downloadButton;
     public Button shareButton;
	private VideoHistoryDao videoDb ;
	
    Context activityContext;
    /**
     * Built with this activity so it can reach its fields; it receives RENDER_NOW after a
     * successful prepare and RENDER_NONE or RENDER_NOW on each fullscreen toggle, and is also
     * handed to Util_API.
     */
    Handler uiHandler = new VideoPlayerMessageHandler(this);

    String playUrl = "" ;
    String videoTitle = "" ;
	private String iconUrl = "" ;
	int videoId ;
	String fileName ;

    /**
     * ProgressUpdater reschedules itself only while this is true; surfaceDestroyed clears it and
     * surfaceCreated with a saved position sets it again.
     */
    boolean isPlaying =true;//标志变量，标志视频是否在播放过程中
    
    /**
     * Flipped by toggleFullscreen; while true the back key leaves fullscreen instead of closing
     * the screen.
     */
    private boolean inFullscreen = false;//标志变量，标志播放时候下方进度条blayout是否显示
	Context context = this;
	private Bitmap thumbnail = null;
	/**
	 * When true, releasePlayer saves the full duration rather than the current position as the
	 * history progress.
	 */
	boolean useDuration = false;//判断当前进度条和总的时间轴是否重合
	public boolean downloadQueued = false;
	/**
	 * Message codes sent to uiHandler from this class.
	 */
	private final static int RENDER_NOW = 3 ;
	private final static int RENDER_NONE = 4 ;

	/**
	 * Read from the "identifier" extra: 0 is a JSON item, 1 a history entry, 2 a downloaded task;
	 * other values leave playUrl empty.
	 */
	private int sourceType = 0 ; 
	private ViewListAdapter pagerAdapter;
	private List<View> pageViews;
	private View detailView,commentView,guessView; 
	private PullToRefreshWebView detailPullView ;
	PullToRefreshWebView commentPullView ;
	private PullToRefreshWebView guessPullView ;

	private TextView detailTab,commentTab,guessTab;
	
	/**
	 * tabGap and tabOffset feed PageChangeListener.stepWidth; currentPage is the last selected
	 * page and the start point of the tab animation.
	 */
	private int tabGap = 0 ;
	private int tabOffset ;
	private int currentPage = 0 ;

	ViewPager viewPager; 
	private WebView webView ;
	ImageInfo videoInfo;
	View progressBar;
	private String detailUrl ;
	private String commentUrl ;
	private String guessUrl ;
	WebView commentWebView ;
	GridView emojiGrid ; 
	private EmojiAdapter emojiAdapter ;
	TextView commentText;
	LoadingDialog popupDialog = null;
	EditText commentEdit ;
	/**
	 * Sent as parent_id with each comment; commentSuffix is appended to the comment text.
	 */
	String parentId = "0" ;
	String commentSuffix = "";
	/**
	 * Order matters: parseIntent fills videoTitle and the page URLs before initViews uses them,
	 * initViews creates the player and inflates the three pages that the later steps look up, and
	 * apiUtil must exist before the comment and guess pages register it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		apiUtil = new Util_API(this, uiHandler);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		parseIntent();
		initViews();
		bindDownloadButtons();
		initEmojiPanel();
		initListeners();
		initDetailWebView();
		initCommentWebView();
		initGuessWebView();
	}
	/**
	 * Wires the comment box, which lives inside the inflated comment page rather than the activity
	 * layout, so lookups go through commentView.
	 */
	private void initEmojiPanel() {
		ImageButton emojiButton = (ImageButton)commentView.findViewById(R.id.left_search);
		 commentEdit = (EditText)commentView.findViewById(R.id.title_ed);

		LinearLayout sendButton = (LinearLayout)commentView.findViewById(R.id.right_search);
		commentText = (TextView)commentView.findViewById(R.id.video_comment_text);
		
		emojiGrid = (GridView)commentView.findViewById(R.id.gv_chat_biaoqing);
		emojiAdapter = new EmojiAdapter(this);
		emojiGrid.setAdapter(emojiAdapter);
		emojiGrid.setOnItemClickListener(new VideoPlayerEmojiItemClickListener(this));
		emojiButton.setOnClickListener(new VideoPlayerEmojiToggleListener(this));
		commentEdit.setOnClickListener(new VideoPlayerHideEmojiListener(this));
		sendButton.setOnClickListener(new VideoPlayerCommentSendListener(this));
		
		
	}
	
	 /**
	  * Shows a loading dialog kept in popupDialog, builds the form fields and posts them in the
	  * background with FormPostTask; the result goes to VideoPlayerCommentPostCallback. For
	  * example, "hi" with an empty commentSuffix sends content "hi", comment_id "0" and the
	  * current parentId.
	  */
	 void postComment(String comment, String inputMtype) {
		 
			String postCommentUrl = AppConfig.getAppDalUrl(activityContext, R.string.postComment );
			popupDialog = LoadingDialog.createDialog(activityContext);
			popupDialog.show();
			java.util.List<NameValuePair> nvps = new java.util.ArrayList<NameValuePair>();
			// Fallback nickname, replaced by AppConfig.nick only when the user is logged in.
			String memberNick = "匿名用户";
			if(AppConfig.isLoggedIn){
				memberNick = AppConfig.nick;
			}
			// Element 0 is sent as access_token and element 1 as timestamp.
			String[] auth = AppConfig.generateAuthTokens();
			 nvps.add(new BasicNameValuePair("access_token",auth[0]));
			 nvps.add(new BasicNameValuePair("timestamp",auth[1]));
			 nvps.add(new BasicNameValuePair("mdid",videoId + ""));
			 nvps.add(new BasicNameValuePair("comment_id","0"));
			 nvps.add(new BasicNameValuePair("mtype",inputMtype));
			 nvps.add(new BasicNameValuePair("content",comment+commentSuffix));
			 nvps.add(new BasicNameValuePair("member_id",AppConfig.memberId));
			 nvps.add(new BasicNameValuePair("parent_id",parentId + ""));
			 nvps.add(new BasicNameValuePair("member_nick",memberNick));

		
			new FormPostTask(activityContext, null, nvps, new VideoPlayerCommentPostCallback(this) ).execute(new String[]{postCommentUrl});
			
	}
	/**
	 * 将表情添加到评论框
	 * */
	void insertEmoji(Bitmap bmp, String text) {

		
		// The image span covers characters 0 to 5, so the bitmap is drawn in place of that text
		// while the characters stay in the field and are what getText returns; text needs at least
		// five characters or setSpan rejects the range.
		ImageSpan imageSpan = new ImageSpan(activityContext, bmp);
		SpannableString spannableString = new SpannableString(text + "");
		spannableString.setSpan(imageSpan, 0, 5,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		commentEdit.append(spannableString);
	
	}
	//绑定详情页的下载、收藏、分享按钮
	private void bindDownloadButtons(){
		
		 // These buttons live in the inflated detail page, so this runs only after initViews.
		 downloadButton  = (Button)detailView.findViewById(R.id.download);
		 downloadButton.setOnClickListener(new VideoPlayerDownloadClickListener(this));
		 favoriteButton  = (Button)detailView.findViewById(R.id.well);
		 favoriteButton.setOnClickListener(new VideoPlayerFavoriteClickListener(this));
		 shareButton  = (Button)detailView.findViewById(R.id.share);
		 shareButton.setOnClickListener(new VideoPlayerShareClickListener(this));

	}

	/**
	 * Fills playUrl, videoTitle, videoId and fileName from one of three sources, then builds the
	 * page URLs and copies the values into videoInfo for the history record.
	 */
	private void parseIntent(){
		// Created here because both the history lookup below and releasePlayer use it.
		videoDb = new VideoHistoryDao(this);
		Intent intent = getIntent();
		sourceType = intent.getIntExtra("identifier", 0);
		videoInfo = new ImageInfo();
		if(sourceType == 0){
			try {
				JSONObject json = new JSONObject(getIntent().getStringExtra("json"));
				// A missing id becomes 0, which then appears in every page URL.
				videoId = JsonUtil.optInt(json, "id", 0);
				Log.i("temp","id =" + videoId);
				playUrl= JsonUtil.optString(json, "play_url", "");
				// An empty URL shows a message and calls finish, which only schedules closing, so
				// the rest of parseIntent and onCreate still run.
				if(playUrl.length() <= 0){
					Toast.makeText(context, "资源不存在", Toast.LENGTH_SHORT).show();
					finish();
				}
				videoTitle = JsonUtil.optString(json, "title", "麻花俱乐部");
				iconUrl = JsonUtil.optString(json, "icon", "");
				fileName = JsonUtil.optString(json, "file_name", "");
			} catch (JSONException e) {
				Toast.makeText(this, "对不起，当前视频无法播放", Toast.LENGTH_SHORT).show();			
				finish();
				e.printStackTrace();
			}
		}else if(sourceType == 1 ){//历史记录
			playUrl = getIntent().getStringExtra("url");
			if(playUrl.length() <= 0){
				Toast.makeText(context, "资源不存在", Toast.LENGTH_SHORT).show();
				finish();
			}
			// History entries reuse ImageInfo fields: width holds the saved position in
			// milliseconds, subtitle the title, index the video id and url the file name.
			videoInfo = videoDb.findByUrl(playUrl);
			resumePosition = videoInfo.getWidth();
			videoTitle = videoInfo.getSubtitle();
			videoId = videoInfo.getIndex();
			fileName = videoInfo.getUrl();
		}else if(sourceType == 2){//下载管理
			// A finished download plays from its local path; its type serves as the video id and
			// its tag as the file name.
			ResourceTask downloadTask = (ResourceTask) getIntent().getSerializableExtra("VideoInfo");

			playUrl = downloadTask.getLocalPath(this);
			if(playUrl.length() <= 0){
				Toast.makeText(context, "资源不存在", Toast.LENGTH_SHORT).show();
				finish();
			}
			videoTitle = downloadTask.getFileName();
			videoId = downloadTask.getType();
			fileName = downloadTask.getTag();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Decodes at half width and height, so a 1280x720 image loads as 640x360 and uses a
			// quarter of the memory.
			opts.inSampleSize = 2;
			
			// The cached image file is named by the MD5 hex of the download URL inside the images
			// cache directory.
			thumbnail = BitmapFactory.decodeFile(CacheDirs.getSubDir(context, CacheDirs.imagesDir) + File.separator + AppConfig.md5Hex(downloadTask.getUrl()), opts);

		}
		// Each page URL is the front URL plus "id=" and the video id, so id 42 yields a URL ending
		// in "id=42".
		detailUrl =  AppConfig.getAppFrontUrl(context, R.string.video_detail)+ "id=" + videoId ;
		commentUrl =  AppConfig.getAppFrontUrl(context, R.string.video_comment) + "id=" + videoId ;
		guessUrl =  AppConfig.getAppFrontUrl(context, R.string.video_guess) + "id=" + videoId ;

		// Only the download branch decodes a thumbnail; the other branches fetch iconUrl in the
		// background, and for history entries iconUrl is still "".
		if(thumbnail != null){
			videoInfo.setImageData(videoInfo.toJpegBytes(thumbnail));
		}else{
			new BitmapDownloadTask(new VideoPlayerBitmapCallback(this)).execute(new String[]{iconUrl});
		}
		// title holds the play URL; releasePlayer saves nothing when it is empty.
		videoInfo.setTitle(playUrl);
		videoInfo.setSubtitle(videoTitle);
		videoInfo.setIndex(videoId);//记录视频Id
		videoInfo.setUrl(fileName);
		
	}
	/**
	 * 初始化详情页面
	 * **/
	private void initDetailWebView(){
		// The detail page gets ErrorWebViewClient and, unlike the other two pages, no JavaScript
		// interface.
		detailPullView = (PullToRefreshWebView) detailView.findViewById(R.id.information_webview);
		webView = detailPullView.getContentView();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new ErrorWebViewClient(this));
		webView.loadUrl(detailUrl);
	}
	/**
	 * 初始化评论页面
	 * */
	public void initCommentWebView(){
		commentPullView = (PullToRefreshWebView) commentView.findViewById(R.id.information_webview);
		commentWebView = commentPullView.getContentView();
		WebSettings webSettings = commentWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Exposes apiUtil to the page's scripts under its interface name; pulling down the page
		// goes to VideoPlayerRefreshListener.
		commentWebView.addJavascriptInterface(apiUtil, apiUtil.getInterfaceName());
		commentWebView.loadUrl(commentUrl);
		commentPullView.setOnRefreshListener(new VideoPlayerRefreshListener(this));

	}
	/**
	 * 初始化猜你喜欢页面
	 * */
	private void initGuessWebView() {
		
		guessPullView = (PullToRefreshWebView) guessView.findViewById(R.id.guess_webview);
		// Reuses the webView field, so after onCreate it refers to this page's view, not the
		// detail page's.
		webView = guessPullView.getContentView();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(apiUtil, apiUtil.getInterfaceName());		
		webView.loadUrl(guessUrl);
	}
	/**
	 * setContentView must come before the findViewById calls; the three pages are inflated with no
	 * parent because ViewListAdapter adds them to the pager.
	 */
	private void initViews() {
		Log.i(TAG,"activity oncreate");
		mediaPlayer = new MediaPlayer();
		progressUpdater = new ProgressUpdater();
		setContentView(R.layout.activity_video_player);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		playButton = (Button) findViewById(R.id.play);
		// Stays disabled until PreparedListener enables it.
		playButton.setEnabled(false);
		changeButton = (Button) findViewById(R.id.change);
		surfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); 
		surfaceView.getHolder().setKeepScreenOn(true);
      
		// Playback starts from SurfaceCallback.surfaceCreated, not from onCreate.
		surfaceView.getHolder().addCallback(new SurfaceCallback());
	    selectLayout = (RelativeLayout) findViewById(R.id.select);
	    downLayout = (RelativeLayout) findViewById(R.id.down);
	    topLayout =  (RelativeLayout) findViewById(R.id.top);
	    topTitleLayout =  (RelativeLayout) findViewById(R.id.top_title);
		backButton = (Button) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(videoTitle);
		totalText = (TextView) findViewById(R.id.total);
		currentText = (TextView) findViewById(R.id.current);
		progressBar = findViewById(R.id.pb);
		LayoutInflater inflater = LayoutInflater.from(this);
		detailView = inflater.inflate(R.layout.video_detail, null);
		commentView = inflater.inflate(R.layout.video_comment, null);
		guessView = inflater.inflate(R.layout.video_guess, null);

		//滑动设置
		pageViews = new ArrayList<View>();
		// List order sets page indexes: 0 detail, 1 comment, 2 guess, which selectTab and the tab
		// listeners depend on.
		pageViews.add(detailView);
		pageViews.add(commentView);
		pageViews.add(guessView);
		
		detailTab = (TextView)findViewById(R.id.tv_guid1);
		commentTab = (TextView)findViewById(R.id.tv_guid2);
		guessTab = (TextView)findViewById(R.id.tv_guid3);
		

		detailTab.setOnClickListener(tabClickListener);
		commentTab.setOnClickListener(tabClickListener);
		guessTab.setOnClickListener(tabClickListener);
		pagerAdapter = new ViewListAdapter(pageViews);
		viewPager = (ViewPager)this.findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		detailTab.setSelected(true);
		
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	View.OnClickListener tabClickListener = new VideoPlayerGuideTabClickListener(this);
	
	/**
	 * Any index other than 0 or 1 selects the guess tab.
	 */
	public void selectTab(int currentPage){
		//当前按钮设置成选中，则另外一个按钮设置成未选中状态
		if (currentPage == 0) {
			detailTab.setSelected(true);
			commentTab.setSelected(false);
			guessTab.setSelected(false);
		} else if (currentPage == 1) {
			commentTab.setSelected(true);
			detailTab.setSelected(false);
			guessTab.setSelected(false);
		} else {

			guessTab.setSelected(true);
			commentTab.setSelected(false);
			detailTab.setSelected(false);
		}	
	}
	/*** 
	 * 页面切换效果响应
	 * ***/
	public class PageChangeListener implements ViewPager.OnPageChangeListener{
		
		
		/**
		 * Computed once when the listener is built, from tabGap and tabOffset at that moment;
		 * later changes to them are not seen.
		 */
		private int stepWidth = (tabGap * 2 + tabOffset);
		
		@Override
		public void onPageScrollStateChanged(int state) {}
        
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		
		/**
		 * With stepWidth 100, moving from page 0 to page 2 builds a translation from x 0 to x 200;
		 * currentPage is updated before selectTab so the tabs follow the new page.
		 */
		@Override
		public void onPageSelected(int position) {
			//animation为页面移动的动作效果
			Animation animation = new TranslateAnimation(currentPage * stepWidth, position
					* stepWidth, 0F, 0F);
			currentPage = position;
			//设置移动过程中的效果为最后保持移动后的状态
			animation.setFillAfter(true);
			//动画持续时间为200毫秒
			animation.setDuration(200);
            selectTab(currentPage);
		}		
	}

	/**
	 * The prepared listener set here is replaced by PlayerThread's PreparedListener before each
	 * prepare.
	 */
	private void initListeners() {
		mediaPlayer.setOnBufferingUpdateListener(new VideoPlayerBufferingListener(this)); 
		mediaPlayer.setOnCompletionListener(new VideoPlayerCompletionListener(VideoPlayer.this));
		mediaPlayer.setOnPreparedListener(new VideoPlayerPreparedListener(this));
		playButton.setOnClickListener(new VideoPlayerPlayPauseListener(VideoPlayer.this));
		backButton.setOnClickListener(new VideoPlayerBackClickListener(VideoPlayer.this));
		changeButton.setOnClickListener(new VideoPlayerActionClickListener(this));
		seekBar.setOnSeekBarChangeListener(new VideoPlayerSeekBarListener(this));
		surfaceView.setOnClickListener(new VideoPlayerControlsToggleListener(VideoPlayer.this));
	}
	
	/**
	 * 在当前WebView中打开链接
	 * */
	public class InAppWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Pages a fixed list of views: instantiateItem adds the stored view and returns it as the key,
	 * and isViewFromObject compares by identity.
	 */
	class ViewListAdapter extends PagerAdapter {  
        
        private List<View> views;  
          
        public ViewListAdapter(List<View> views) {  
            super();  
            this.views = views;  
        }  
          
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
            container.removeView(views.get(position));  
        }
  
        @Override  
        public int getCount() {  
            return views != null ? views.size() : 0;  
        }  
  
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
            container.addView(views.get(position));  
            return views.get(position);  
        }  
  
  
        @Override  
        public boolean isViewFromObject(View view, Object object) {  
            return view == object;  
        }  
  
    }  
	
	
	/**
	 * Position in milliseconds to resume from; a value above 0 makes the next surfaceCreated seek
	 * to it, after which it is reset to 0.
	 */
	int resumePosition;
	/**
	 * Cleared when the player is prepared and the controls are hidden.
	 */
	boolean controlsShown;


	/**
	 * Runs once the player is ready: hides the loading and control views, sends READY_PLAY, starts
	 * playback, seeks when seekPosition is above 0 and starts the progress loop.
	 */
	class PreparedListener implements MediaPlayer.OnPreparedListener {
		int seekPosition;

		public PreparedListener(int seekPosition) {
			this.seekPosition = seekPosition;
		}

		public void onPrepared(MediaPlayer mp) {
			progressBar.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			selectLayout.setVisibility(View.GONE);

			playButton.setEnabled(true);
			currentText.setVisibility(View.GONE);
			totalText.setVisibility(View.GONE);
			topTitleLayout.setVisibility(View.GONE);
			controlsShown = false;

			// releasePlayer sets mediaPlayer to null, so a late callback after release does
			// nothing.
			if (mediaPlayer != null) {
				playerHandler.sendMessage(Message.obtain(playerHandler, VideoPlayerMessageHandler.READY_PLAY));
				mediaPlayer.start();
				if (seekPosition > 0) {
					Log.i(TAG, "seekTo ");
					mediaPlayer.seekTo(seekPosition);
				}
				// The first progress update runs on this new thread; later ones are posted through
				// playerHandler.
				new Thread(progressUpdater).start();
			}
		}
	}

	Handler playerHandler = new VideoPlayerProgressHandler(this);

	
	/**
	 * Ties playback to the surface's lifetime: a new surface restarts the player, a destroyed one
	 * stops it and keeps the position.
	 */
	private class SurfaceCallback implements android.view.SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Log.i(TAG, "change");
		    mediaPlayer.setDisplay(holder);  

		}
	
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.i(TAG, "oncreate");
			if (resumePosition > 0 && playUrl != null) {
				new PlayerThread(resumePosition).start();
				isPlaying = true;
				int max = seekBar.getMax();
				int total = videoInfo.getHeight();
				// Places the seek bar in proportion before playback: max 100, position 30000 and a
				// stored total of 120000 give 25; a total of 0 leaves it at 0.
				if (total != 0)
					seekBar.setProgress(max * resumePosition / total);
				else
					seekBar.setProgress(0);
				resumePosition = 0;
				progressBar.setVisibility(View.GONE);
			} else {
				new PlayerThread(0).start();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// stop leaves the player unusable until reset, which PlayerThread does when the
			// surface returns.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				resumePosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
				isPlaying = false;
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Prepares the player off the UI thread, since prepare blocks until the source is ready.
	 */
	class PlayerThread extends Thread {
		int startPosition = 0;

		public PlayerThread(int startPosition) {
			this.startPosition = startPosition;
		}

		public void run() {
			try {
				Log.i(TAG, "runrun  "+ playUrl);
				// reset clears any earlier stopped or failed state so setDataSource can be called
				// again.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(playUrl);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				mediaPlayer.setOnPreparedListener(new PreparedListener(startPosition));
				mediaPlayer.prepare();
				uiHandler.sendEmptyMessage(RENDER_NOW);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				Message message = new Message();
				message.what = VideoPlayerMessageHandler.BUFFER_ERROR;
				playerHandler.sendMessage(message);
			}
			super.run();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves history and frees the player; it does nothing if the player was already released
		// on back.
		releasePlayer();
		System.gc();
	}

	/**
	 * Sends one time update, then reposts itself after 1000 ms while isPlaying is true.
	 */
	class ProgressUpdater implements Runnable {
		public void run() {
			playerHandler.sendMessage(Message.obtain(playerHandler, VideoPlayerMessageHandler.UPDATE_TIME_VALUE));
			if (isPlaying) {
				playerHandler.postDelayed(progressUpdater, 1000);
			}
		}
	}
	@Override 
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the position so playback can resume at it when this callback runs.
		resumePosition = mediaPlayer.getCurrentPosition();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inFullscreen) {
            	toggleFullscreen();
            } else {
            	if (this.emojiGrid.isShown()) {
            		this.emojiGrid.setVisibility(View.GONE);
            		return true;
            	} else if(!"".equals(this.commentEdit.getText().toString().trim())){
        			new AlertDialog.Builder(activityContext)
        			.setTitle("提示")
        			.setMessage("是否放弃编辑?")
        			.setPositiveButton("取消", new VideoPlayerNoopDialogListener(this))
        			.setNegativeButton("确定",new VideoPlayerFinishDialogListener(this))
        			.show();
            	} else {
            		releasePlayer();
    				finish();
            	}
            }
        }
        return false;
    }

	/**
	 * Saves the position, flips between portrait and landscape from the current orientation, swaps
	 * the button image and shows or hides the bottom area, telling uiHandler which one was chosen.
	 */
	public void toggleFullscreen() {
		resumePosition = mediaPlayer.getCurrentPosition();
		Log.i(TAG, "mCurrentSize:" + resumePosition);
		
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			changeButton.setBackgroundResource(R.drawable.play_btn_shrink);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			changeButton
					.setBackgroundResource(R.drawable.video_screen);
		}
		if (downLayout.getVisibility() == View.VISIBLE) {
			downLayout.setVisibility(View.GONE);
			uiHandler.sendEmptyMessage(RENDER_NONE);
		} else {
			downLayout.setVisibility(View.VISIBLE);
			uiHandler.sendEmptyMessage(RENDER_NOW);
		}
		if (inFullscreen) {
			inFullscreen = false;
		} else {
			inFullscreen = true;
		}
	
	}

	/**
	 * Posts the video id, member id and type "video" to the favorite link;
	 * VideoPlayerMessageResultCallback gets the reply.
	 */
	final void favorite() {
		java.util.List<NameValuePair> nvps = new java.util.ArrayList<NameValuePair>();

		 nvps.add(new BasicNameValuePair("id",String.valueOf(videoId)));
		 nvps.add(new BasicNameValuePair("member_id",String.valueOf(AppConfig.memberId)));
		 nvps.add(new BasicNameValuePair("type","video"));
	
		 new FormPostTask(activityContext, null, nvps, new VideoPlayerMessageResultCallback(this)).execute(new String[]{AppConfig.getAppFrontUrl(context, R.string.favorite_api_link )});
	}

	public String formatTime(long millis) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		// Formatting in GMT keeps the local offset out of a duration: 3725000 ms gives "01:02:05";
		// values of 24 hours or more wrap, so 90000000 ms gives "01:00:00".
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return formatter.format(millis);
	}
	
	/**
	 * Saves the position, or the duration when useDuration is set, stops and releases the player
	 * and sets it to null so later calls skip it; the record is then updated if its id is already
	 * stored, else inserted.
	 */
	public void releasePlayer() {
		if (mediaPlayer != null ) {
			if(useDuration){
				videoInfo.setWidth(mediaPlayer.getDuration());
			}else{
				videoInfo.setWidth(mediaPlayer.getCurrentPosition());
			}
			mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // size holds the time of this save in milliseconds.
            videoInfo.setSize(System.currentTimeMillis());
		if(videoInfo == null || videoInfo.getTitle().length() == 0){
			return ;
		}
		if(videoDb.existsById(videoInfo.getIndex())){
			videoDb.updateProgress(videoInfo);
		}else{
			videoDb.insert(videoInfo);

		}
		}
	}
	
}
