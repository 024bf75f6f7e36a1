/*
 * Bridge object whose public methods are entry points, many taking a JSON string. They open
 * activities, show dialogs and toasts, drive the audio player, write login state into static
 * AppConfig and activity flags, and forward events to an owner Handler as message codes. Which
 * features work depends on the constructor used. Only the two-argument form sets mWebView. Only
 * the Handler forms set hand. Only the four-argument form sets view. Helper listeners and tasks in
 * this package reach back into these fields. Callbacks to the page go through JsCallbackTask
 * posted on mWebView.
 */
package com.obvanex.mahua.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obvanex.mahua.R;
import com.obvanex.mahua.activity.DiscountActivity;
import com.obvanex.mahua.activity.DiscountGetTicketActivity;
import com.obvanex.mahua.activity.ForumInfosActivity;
import com.obvanex.mahua.activity.MessageActivity;
import com.obvanex.mahua.activity.MusicDownloadActivity;
import com.obvanex.mahua.activity.PromotionActivity;
import com.obvanex.mahua.activity.PromotionInfosActivity;
import com.obvanex.mahua.activity.PromotionMapInfosActivity;
import com.obvanex.mahua.activity.StarInfosActivity;
import com.obvanex.mahua.activity.VideoDownloadActivity;
import com.obvanex.mahua.activity.VideoPlayer;
import com.obvanex.mahua.activity.VipLoginActivity;
import com.obvanex.mahua.activity.VipOtherActivity;
import com.obvanex.mahua.audio.AudioPanel;
import com.obvanex.mahua.audio.AudioPlayer;
import com.obvanex.mahua.e.VideoFragment;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public  class Util_API {
	/**
	 * Log tag shared with JsCallbackTask.
	 */
	public static String TAG="Util_API";
	/**
	 * Set lazily by PlaySongTask, so it stays null until the first song is started.
	 */
	public  AudioPanel audios;
	private AudioPlayer mPlayer;
	/**
	 * Name reported by getInterfaceName.
	 */
	public static String INTERFACE_NAME="util";
	/**
	 * Receives all message codes this bridge sends. It stays null unless a Handler constructor was
	 * used.
	 */
	Handler hand;
	public Activity mActivity;
	public View view;
	/**
	 * Static, so it holds the id of the most recent playMusicList request across every instance.
	 */
	public static String SONGID = "";
	/**
	 * Shared instance created lazily by of().
	 */
	public static Util_API Singleton_Instance;
	
	public WebView mWebView;
	/**
	 * Sets only the activity, so methods that need hand, mWebView or view cannot be used through
	 * this instance.
	 */
	public Util_API(Activity activity){
		this.mActivity=activity;
	}
	public Util_API(Activity activity,WebView webView){
		
		this.mActivity = activity;
		
		this.mWebView = webView;
		// Attaches PageLoadClient, which adds nothing beyond the default WebViewClient page
		// callbacks.
		this.mWebView.setWebViewClient(new PageLoadClient());
		
	}
	
	public Util_API(Activity activity,Handler handler){
		this.mActivity=activity;
		this.hand=handler;
	}
	public Util_API(Activity activity,View view,Handler handler){
		this.mActivity=activity;
		this.view=view;
		this.hand = handler;
	}

	/**
	 * Builds the shared instance from the first context passed in; later calls return it and
	 * ignore their own context. The context is cast to Activity, so it must be one. The instance
	 * has no Handler or WebView.
	 */
	public static Util_API of(Context context){
		if(Singleton_Instance == null){
			Singleton_Instance = new Util_API((Activity) context);
		}
		return Singleton_Instance;
	}

	/*退出登录：清除登录的cookie和用户信息，需要再次登录，各页面再次加载*/
	public void again(Context context){
		// A sync manager has to exist before getInstance can be used, so it is created first. The
		// sync then pushes the cookie removal out.
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		AppConfig.nick = "";
		AppConfig.account = "";
		AppConfig.userIcon = "";
		AppConfig.pendingCount = 0;
		AppConfig.isLoading = true;
		// These static flags tell the listed screens to reload on their next resume, so none of
		// them keeps showing the old user.
		DiscountGetTicketActivity.reloadOnResume = true;
		DiscountActivity.reloadOnResume = true;
		VideoFragment.needsReload = true;
	}

	/*播放视频资源库视频*/
	public void setVideoData(String json) {
		Log.i("temp", "视频数据："+json);
		Intent intent = new Intent();
		// VideoPlayer receives the raw JSON unparsed, along with identifier 0.
		intent.setClass(mActivity, VideoPlayer.class);
		intent.putExtra("json", json);
		intent.putExtra("identifier", 0);
		this.mActivity.startActivity(intent);
		
	}
	
	/*播放音乐库音频*/
	public void playMusicList(String json){
		// The player singleton is fetched again here, and getPlayStatus fetches it again before
		// the switch.
		mPlayer = AudioPlayer.getInstance(mActivity.getApplicationContext());
		Log.i("temp", "jsons = "+json);
					try 
					{
						JSONObject j = new JSONObject(json);
						String singer = j.getString("singer");
						String name = j.getString("name");
						String url = j.getString("url");
						String imageUrl = j.getString("imageUrl");
						String id = j.getString("songId");
						// SONGID is updated before the state check, so the comparisons below use
						// the requested id.
						SONGID = id;
						
						// Outcomes by state. In state 1, asking for the current song halts it, and
						// any other song starts fresh. In state 2, asking for the current song
						// resumes it with start(false), and any other song starts fresh. States -1
						// and 0 always start fresh. Any other state value does nothing. For
						// example, in state 2 with current sort key "42" and songId "42", the song
						// resumes and no Handler message is sent.
						switch(getPlayStatus()){
						case 1:
							if (mPlayer.getCurrentSong().getSortKey().equals(
									SONGID)) {
								// 当前正在播放这个歌曲，就暂停
								mPlayer.halt();
							} else {
								// 当前没有播放这个歌曲
								setSongInfo(singer, name, url, imageUrl, id);
								// Each fresh start sends empty message 1 to the Handler right
								// after launching the background bind thread. The message can
								// therefore arrive before the bind has finished.
								hand.sendEmptyMessage(1);
							}
							break;
						case 2:
							if (mPlayer.getCurrentSong().getSortKey().equals(
									SONGID)) {
								mPlayer.start(false);
							} else {
								// 否则就从头播放
								setSongInfo(singer, name, url, imageUrl, id);
								hand.sendEmptyMessage(1);
							}
							break;
						case -1:
						case 0:
							// 当前没有播放状态，就从头开始
							setSongInfo(singer, name, url, imageUrl, id);
							hand.sendEmptyMessage(1);
							break;
						}
					} 
					catch (Exception e) {
						// A missing key (singer, name, url, imageUrl or songId) throws inside the
						// try. The error is only printed, and neither the player nor SONGID
						// handling goes further.
						e.printStackTrace();
					}				
		
	
		
    }
	/*独立出来的，用于完成异步播放*/
	 private void setSongInfo(final String singer,final String name, final String url,final String imageUrl,final String id){
                 // The bind runs on a fresh background thread rather than the caller's, and
                 // PlaySongTask shares the panel through the audios field.
                 new Thread(new PlaySongTask(this, singer, name, url, imageUrl, id)).start();
	}
	 
	/**
	 * Returns the raw state value of the shared AudioPlayer and also refreshes mPlayer as a side
	 * effect.
	 */
	public int getPlayStatus(){
		mPlayer = AudioPlayer.getInstance(mActivity.getApplicationContext());
		
		return mPlayer.getState();
	}

	public String getInterfaceName(){
		return INTERFACE_NAME;
	}
	
	//弹出确定或取消的Dialog窗口
	public void showDialog(String json){
		// Any error, including invalid JSON, is swallowed silently and no dialog appears.
		try {
			Log.i("temp", "show dialog"+json);
			JSONObject j = new JSONObject(json);	
			String message = JsonUtil.optString(j, "message", "花30秒升级成为VIP会员！");
			String fiStr = JsonUtil.optString(j, "first", "迟点再说");
			String seStr = JsonUtil.optString(j, "second", "马上升级");
			// "close" defaults to 1, which leaves the activity open after the second button. Only
			// 0 makes FinishActivityTask finish it.
			int closeNum =JsonUtil.optInt(j, "close", 1);
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			
			builder.setMessage(message);
			// The "first" label goes on the positive button and only dismisses. The "second" label
			// goes on the negative button and leads to the tab switch.
			builder.setPositiveButton(fiStr, new DismissDialogListener(this));
			builder.setNegativeButton(seStr, new FinishClickListener(this, closeNum));
			builder.create().show();
			
		} catch (Exception e) {
			
		}
		
	}
	
	//弹出二次确定的Dialog窗口
	public void showPayDialog(String mess,String id,String type,int arg1,int arg2){
		try {
			// Only mess is parsed as JSON. id, type, arg1 and arg2 are passed through untouched to
			// PayConfirmListener.
			Log.i("temp", "show dialog"+mess+"***"+"payInfo ="+id);
			JSONObject j = new JSONObject(mess);	
			String message = JsonUtil.optString(j, "message", "你想以这个价开通麻花会员吗?");
			String fiStr = JsonUtil.optString(j, "first", "取消");
			String seStr = JsonUtil.optString(j, "second", "购买");
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle("");
			builder.setMessage(message);
			// The "first" label only dismisses. The "second" label sends code 10 when type is "1"
			// and 20 otherwise, with id as the message obj.
			builder.setPositiveButton(fiStr, new CancelDialogListener(this));
			builder.setNegativeButton(seStr, new PayConfirmListener(this, type,arg1,arg2,id));
			builder.create().show();
			
		} catch (Exception e) {
			
		}
		
	}
	
	//会员专属的Dialog窗口
	public void showVipDialog(String json){	
		Log.i(TAG, "show dialog"+json);
		try {
			JSONObject j = new JSONObject(json);
			String ftitle = JsonUtil.optString(j, "title", "提示");
			String fmessage  = JsonUtil.optString(j, "message", "信息错误");
			String fbutton = JsonUtil.optString(j, "text", "确定");
			
			AlertDialog.Builder vipbuilder = new AlertDialog.Builder(mActivity);
			vipbuilder.setTitle(ftitle);
			vipbuilder.setMessage(fmessage);
			// The single button only dismisses the dialog, and nothing is reported back to the
			// page.
			vipbuilder.setPositiveButton(fbutton, new VipDialogListener(this));
			vipbuilder.create().show();
			
		} catch (Exception e) {
		}		
	}
	
	//会员界面的链接
	public void toVipAction(String json){		
		try {
			Log.i(TAG, "toVipAction:"+json);
			JSONObject j = new JSONObject(json);
			
			String url = JsonUtil.optString(j, "url", "");
			// A missing "type" gives 0, which falls to the default branch, so nothing is opened.
			int type = JsonUtil.optInt(j, "type", 0);
	
			Intent intent = new Intent();
			
			// Types map to screens: 1 is login; 2, 3, 4, 9, 10 and 11 share VipOtherActivity; 5 is
			// messages; 6 is music downloads; 7 is video downloads. For example, type 9 with url
			// "u" opens VipOtherActivity with extras url "u" and type 9, so the shared screen can
			// branch on type.
			switch(type){
			case 1:
				intent.setClass(mActivity, VipLoginActivity.class);
				break;
			case 2:
			case 3:
			case 4:
			case 9:
			case 10:
			case 11:
				intent.setClass(mActivity, VipOtherActivity.class);
				break;
			case 5:
				intent.setClass(mActivity, MessageActivity.class);
				break;
			case 6:
				intent.setClass(mActivity, MusicDownloadActivity.class);
				break;
			case 7:
				intent.setClass(mActivity, VideoDownloadActivity.class);
				break;
			default:
				//ignore other navigation intents
				return;
			}
			intent.putExtra("url", url);
			intent.putExtra("type", type);
			
			this.mActivity.startActivity(intent);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public void setUserInfo(int status,String member_id,String account,String nick, String icon, int vip, int member_noreply){
		
		// A status other than 1 leaves the logged-in and loading flags as they were; it does not
		// clear them.
		if (status == 1) {
			AppConfig.isLoggedIn = true;
			AppConfig.isLoading = true;
		}

		// member_noreply 1 turns the network flag off; any other value, including 0, turns it on.
		if (member_noreply == 1) {
			AppConfig.isNetworkEnabled = false;
		} else {
			AppConfig.isNetworkEnabled = true;
		}
		AppConfig.nick = nick;
		AppConfig.memberId = member_id;
		
		AppConfig.account = account;
		// The vip argument is stored in pendingCount, the same field that again() resets to 0.
		AppConfig.pendingCount = vip;
		AppConfig.userIcon = icon;
		
		Log.i("temp", "user info "+" status = "+status+"   member_id ="+member_id+"    account="+account+"    nick="+nick+"   icon="+icon+"     vip="+vip+"   member_noreply="+member_noreply);
		
	}
	
	public void showToast(String json){
		Log.i(TAG, "showToast = "+json);
		try {
			JSONObject j = new JSONObject(json);
			
			int time = JsonUtil.optInt(j, "time", 1);
			String message = JsonUtil.optString(j, "message", "");
			
			// time is taken as seconds and multiplied by 1000, so the default of 1 passes 1000 as
			// the toast duration. Invalid JSON is swallowed, and no toast appears.
			Toast.makeText(mActivity, message, time*1000).show();
		} catch (Exception e) {
		}
		
		
		
	}
	
	public void goToMap(String mapUrl){
		Intent intent = new Intent();
		intent.putExtra("mapUrl", mapUrl);
		intent.setClass(mActivity, PromotionMapInfosActivity.class);	
		mActivity.startActivity(intent);
	}
	public void showSinaAuth(){
		// Only queues message code 200 on the Handler; the Handler's owner carries out the
		// request.
		hand.sendEmptyMessage(200);
	}

	public void showQQAuth(){
		// Only queues message code 100 on the Handler.
		hand.sendEmptyMessage(100);
	}
	
	/**
	 * Swaps a stored timestamp and hands the previous one back to the page. It reads the old
	 * "message_time" from a preferences file named after the current account, writes the new value
	 * from the JSON, and then calls the page's callback with the old value. On first use the
	 * callback receives the default string.
	 */
	public void updateMessageTime(String json){
		try {
			Log.i(TAG, "updateMessageTime:"+json);			
			JSONObject j = new JSONObject(json);
			final String message_time = JsonUtil.optString(j, "time", "1970-01-01 00:00:00");
			final String cbId = JsonUtil.optString(j, "callback", "");
			final SharedPreferences sp = mActivity.getSharedPreferences(
					AppConfig.account, mActivity.MODE_PRIVATE);
			final String time = sp.getString("message_time", "1970-01-01 00:00:00");
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("message_time", message_time);
			// commit writes synchronously, so the new time is stored before the callback is
			// posted.
			ed.commit();
			
			
			// 执行基于回调的方式
			mWebView.post(new JsCallbackTask(this, cbId, time));

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void turn2ActivityList(){
		Log.i("temp", "turn2ActivityList");
		Intent intent = new Intent();
		
		// Prefixing "" turns a null front URL into the text "null" instead of a null extra.
		intent.putExtra("url1", ""+AppConfig.getAppFrontUrl(mActivity, R.string.all_promotion_url));
		// Logged-out users get an empty second URL, which PromotionActivity receives as "url2".
		if (AppConfig.isLoggedIn == true){
			intent.putExtra("url2", AppConfig.getAppFrontUrl(mActivity, R.string.my_promotion_url));
		} else {
			intent.putExtra("url2", "");
		}
		
		intent.setClass(mActivity, PromotionActivity.class);	
		mActivity.startActivity(intent);
	}
	/*d当登陆之后，在活动页面进行查看我的活动*/
	public void showMyActivity(){
		// Only sets a static flag that PromotionActivity reads; no screen is opened here.
		PromotionActivity.selectMineOnStart = true;
	}
	/*论坛详情插件跳转方法*/
	public void goToForumInfosActivity(String fitUrl){
		Log.i("temp", "goToForumInfosActivity"+" url ="+fitUrl);
		Intent intent = new Intent();
		// The "" prefix makes a null fitUrl arrive as the text "null". The same applies in the
		// other go-to methods below.
		intent.putExtra("fitUrl", ""+fitUrl);
		intent.setClass(mActivity, ForumInfosActivity.class);	
		mActivity.startActivity(intent);
	}
	/*明星详情插件跳转方法*/
	public void goToStarInfosActivity(String fitUrl){
		Log.i("temp", "goToStarInfosActivity"+" url ="+fitUrl);
		Intent intent = new Intent();
		intent.putExtra("fitUrl", ""+fitUrl);
		intent.setClass(mActivity, StarInfosActivity.class);	
		mActivity.startActivity(intent);
	}
	
	/*活动详情插件跳转方法*/
	public void goToPromotionInfosActivity(String fitUrl){
		Log.i("temp", "goToPromotionInfosActivity = " + fitUrl);
		Intent intent = new Intent();
		intent.putExtra("fitUrl", ""+fitUrl);
		intent.setClass(mActivity, PromotionInfosActivity.class);	
		mActivity.startActivity(intent);
	}
	
	/*优惠详情插件跳转方法*/
	public void goToGetTicketActivity(String fitUrl){
		Log.i("temp", "goToGetTicketActivity");
		Intent intent = new Intent();
		intent.putExtra("fitUrl", ""+fitUrl);
		intent.setClass(mActivity, DiscountGetTicketActivity.class);	
		mActivity.startActivity(intent);
	}
	
	public void loginFinish()//用于判断首次到此页面的标志
	{
		// Sets the same reload flags as again(), so the listed screens refresh after login, and
		// also sends code 500.
		DiscountGetTicketActivity.reloadOnResume = true;
		DiscountActivity.reloadOnResume = true;
		
		VideoFragment.needsReload = true;
		
		Log.i("temp", "loginFinish () ");
		hand.sendEmptyMessage(500);
		
	}
	
	public void freshMyActiviy()
	{
		// Only sets a static flag; the refresh itself happens wherever PromotionActivity checks
		// it.
		PromotionActivity.needsRefresh = true;
	}
	


	public void getRegisterSMSData(String account, final String type) {
		
		//查看账户是否已经注册了(这个接口会调用两次，一次是注册校验，一次是找回密码的校验。)
		String url = AppConfig.getAppDalUrl(mActivity, R.string.check_account_link);
		Log.i("temp", "number = "+account);
		List<NameValuePair> reqs = new ArrayList<NameValuePair>();
		
		// Index 0 of the token pair is the access token and index 1 is the timestamp. Both go with
		// the account in the form post.
		String[] authArgs = AppConfig.generateAuthTokens();
		reqs.add(new BasicNameValuePair("access_token", authArgs[0]));
		reqs.add(new BasicNameValuePair("timestamp", authArgs[1]));
		reqs.add(new BasicNameValuePair("account", account));
		
		// The account is passed as the callback's tag, so RegisterSmsCallback can return it in
		// messages 0 and 4. type chooses which message set is used.
		FormPostTask task = new FormPostTask(mActivity, null, reqs, new RegisterSmsCallback(this, type, account));
		task.execute(url);
		
	}
	
	// 选择照片
	public void showPhotoPopupWindow(String json) {
		try {
			JSONObject j = new JSONObject(json);
			String data = JsonUtil.optString(j, "url", "");	
			Log.i(TAG, "url:"+json);
			// The popup must be built and shown on the UI thread, so it is posted there. A missing
			// "url" gives an empty string.
			mActivity.runOnUiThread(new ShowPhotoPopupTask(this, data));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*传递参数，添加评论和回复评论*/
	public void showComment(int id){
		Log.i("temp", "id = "+id);
		Message msg = new Message();
		// Message code 1 with the comment id in arg1.
		msg.what = 1;
		msg.arg1 = id;
		hand.sendMessage(msg);
	}

	/** 回复评论*/
	public void replyComment(String parentId, String replyName,String text) {
		Log.i("temp", "id = "+parentId+"****der="+replyName);
		Message msg = new Message();
		msg.what = 2;//回复评论 
		// Message code 2 carries a three-element array ordered parent id, reply name, text, and
		// the receiver must read it in that order.
		msg.obj = new String[] { parentId, replyName,text };
		hand.sendMessage(msg);

	}

	/** 版本号*/
	public String getVersionCode() {
		Log.i("temp", "getVersionCode ()");
		
		// Returns the version name, not a numeric version code, despite the method's name.
		return AppConfig.getVersionName(mActivity);// 把版本号传递到js
	}
	
	
	//--------------------------------------------------------
	// internal logics
	//--------------------------------------------------------
		
	public class PageLoadClient extends WebViewClient{
		
		/**
		 * Both overrides only call super, so page loading behaves exactly like the default
		 * WebViewClient.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		
	}
	
	
}
