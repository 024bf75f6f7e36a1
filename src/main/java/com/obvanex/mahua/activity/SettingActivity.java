/*
 * Settings screen that binds a set of clickable rows to actions: a cache preference switch, a
 * clear-cache row, social sharing, an update check, feedback and about screens, and logout.
 * onCreate finds every view, starts an asynchronous package-size query whose result returns
 * through PackageStatsObserver and statsHandler, and reads the switch state from the "setting"
 * preferences. The static helpers (share dialog, the per-platform share methods, checkUpdate,
 * showUpdateDialog) can be called with any Activity context. They share state through the static
 * socialService and shareContent fields and through AppConfig, so checkUpdate must store the
 * update message and URL before showUpdateDialog and its positive button read them.
 */
package com.obvanex.mahua.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.layout.LoadingDialog;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.net.NetworkUtil;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.HttpCache;
import com.obvanex.mahua.util.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity{
	/**
	 * Shared share text: checkUpdate overwrites it with a version label when a newer build is
	 * found, and the share dialog buttons send it depending on AppConfig.currentList.
	 */
	public static String shareContent = "";
	Context activityContext;
	private Button backButton,exitButton;
	/**
	 * Static so the static share helpers can reach it; it is assigned both in onCreate and in
	 * showShareDialog, and shareToQq and shareToSina need one of those to have run first because
	 * they call it without a null check.
	 */
	public static UMSocialService socialService; 
	private RelativeLayout shareAccountLayout,clearCacheLayout,shareToFriendLayout,appLayout,suggestLayout,updateLayout,aboutLayout;
	ImageView cacheSwitch;
	TextView cacheText;
	SharedPreferences settingsPrefs;
	private TextView versionText;
	private QzoneShare qzoneShare;
	public String TAG = "SettingActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		activityContext = this;
		backButton = (Button) findViewById(R.id.left_search);
		
		//初始化umeng分享服务
    	socialService = UMServiceFactory.getUMSocialService( "com.umeng.share", RequestType.SOCIAL);
    	
    	shareAccountLayout = (RelativeLayout) findViewById(R.id.setting_share_accont);
    	clearCacheLayout = (RelativeLayout) findViewById(R.id.setting_clear_cache);
    	shareToFriendLayout = (RelativeLayout) findViewById(R.id.setting_share_to_friend);
    	appLayout = (RelativeLayout) findViewById(R.id.setting_app);
    	suggestLayout = (RelativeLayout) findViewById(R.id.setting_suggest);
    	updateLayout = (RelativeLayout) findViewById(R.id.setting_updata);
    	aboutLayout = (RelativeLayout) findViewById(R.id.setting_about);
    	cacheSwitch = (ImageView) findViewById(R.id.setting_switch_cache);
    	exitButton = (Button) findViewById(R.id.setting_exit);
    	// Logout is hidden for signed-out users here, and onResume repeats the check each time the
    	// screen returns so the button follows the current login flag.
    	if(!AppConfig.isLoggedIn) {
    		exitButton.setVisibility(View.INVISIBLE);
    	}
    	versionText = (TextView) findViewById(R.id.setting_tv_version);
    	versionText.setText("当前版本 "+AppConfig.getVersionName(activityContext));
    	cacheText = (TextView) findViewById(R.id.setting_cache_tv);
    	// The size query below is asynchronous and its observer posts to statsHandler, so the
    	// handler must be assigned before queryPackageSize is called.
    	statsHandler = new SettingCacheSizeHandler(this);
    	queryPackageSize("com.obvanex.mahua");
    	settingsPrefs = getSharedPreferences("setting",Context.MODE_PRIVATE);
    	// The switch defaults to on when the key was never written; the click listener flips the
    	// same key and the image together, so the icon mirrors the stored value.
    	boolean isCacheOpen = settingsPrefs.getBoolean("setting_cache",true);
    	if(!isCacheOpen)
    		cacheSwitch.setImageResource(R.drawable.setting_switch_colose);
    	else
    		cacheSwitch.setImageResource(R.drawable.setting_switch_open);

    	backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so this transition replaces the default closing
				// animation.
				overridePendingTransition(R.anim.main_in,R.anim.exit_in);
			}
		});
    	
    	cacheSwitch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored value is read on every click rather than cached in a field, so each
				// toggle starts from whatever is in preferences at that moment.
				boolean isCacheOpen = settingsPrefs.getBoolean("setting_cache",true);
				if(isCacheOpen){
					settingsPrefs.edit().putBoolean("setting_cache", false).commit();
					cacheSwitch.setImageResource(R.drawable.setting_switch_colose);
				}
				else{
					settingsPrefs.edit().putBoolean("setting_cache", true).commit();
					cacheSwitch.setImageResource(R.drawable.setting_switch_open);
				}
			}
		});
    	shareAccountLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, ShareBangActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
    	clearCacheLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						deleteFilesIn(HttpCache.getHttpCacheDir(activityContext)); 
					}
				}).start();
				deleteFilesIn(ImageLoader.getCacheDir(activityContext));
				clearWebCookies(activityContext);
			}
		});	
    	clearCacheLayout.setOnClickListener(new ClearCacheClickListener(this));
    	shareToFriendLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareDialog(activityContext);
			}
		});
    	appLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a broadcast is sent; no screen is opened from here, so the result depends
				// on whichever receiver listens for this action.
				Intent intent = new Intent("com.obvanex.mahua.app");
				sendBroadcast(intent);
			}
		});
    	suggestLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activityContext, SuggestActivity.class);
				startActivity(intent);
			}
		});
    	updateLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passing true makes checkUpdate show its loading dialog and report "already
				// latest" when there is no update or the request fails.
				checkUpdate(activityContext,true);
			}
		});
    	aboutLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activityContext, AboutActivity.class);
				startActivity(intent);
			}
		});
    	exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//退出登录，返回主页!!!
				if(AppConfig.isLoggedIn) {
					// Logout resets the login flag and member id, clears the shared HTTP client's
					// cookie store so later requests carry no session cookies, then broadcasts a
					// tab change to index "0"; any exception is only printed, leaving the state
					// changes made so far in place.
					AppConfig.isLoggedIn = false;
					AppConfig.memberId = "0";
					try {
						DefaultHttpClient defaultHttpClient = CookieHttpClient.getInstance();
						defaultHttpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
						defaultHttpClient.getCookieStore().clear();
						Util_API.of(activityContext).again(activityContext);
						Toast.makeText(activityContext, "退出成功", 1000).show();
						exitButton.setVisibility(View.INVISIBLE);
						Intent intent = new Intent(Intent_Params.SETTING_CHANGE_TAB);
						intent.putExtra("index", "0");
						sendBroadcast(intent);
					}catch(Exception e) {
						e.printStackTrace();
					}
				}else{
					// When already logged out the same tab-change broadcast is sent, so the button
					// always leads back to tab "0".
					Intent intent = new Intent(Intent_Params.SETTING_CHANGE_TAB);
					intent.putExtra("index", "0");
					sendBroadcast(intent);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!AppConfig.isLoggedIn){
			exitButton.setVisibility(View.INVISIBLE);
		}else{
			exitButton.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Builds a unique transaction id by appending System.currentTimeMillis() to str, e.g.
	 * "webpage" followed by the millisecond digits; a null prefix yields the digits alone.
	 */
	private static String stringTimestamp(String str) {
		if (str == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		StringBuilder stringBuilder = new StringBuilder(str);
		stringBuilder.append(System.currentTimeMillis());
		return stringBuilder.toString();
		
	}
    
    //到微信
  	public static void shareToWeChat(Context context,String contentText){
  		// Posts a web-page card to the WeChat timeline (WXSceneTimeline) with contentText as title
  		// and the launcher icon as thumbnail. The install check runs first, so the request is only
  		// built when the client package exists; any exception while building or sending shows a
  		// toast instead.
  		String ApiId = "";
  		
		ApiId = "YOUR_WECHAT_APP_ID";
  		
  		//填入对应平台的key值。
  		final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, ApiId,true);
  		wxApi.registerApp(ApiId);
  		boolean isInstalled = isAppInstalled(context,"com.tencent.mm");  		
  		if(!isInstalled) {
  			Toast.makeText(context,"未安装微信", 1500).show();
  		}else {
  			try {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://...";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = contentText;
				msg.description = "麻花出APP啦!!!";
				Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
				// recycle is true, so the decoded icon is freed once compressed and thumb must not
				// be touched after this line.
				msg.thumbData = bitmapToJpegBytes(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = stringTimestamp("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(req);
			} catch (Exception e) {
				Toast.makeText(context,"无法启动微信", 1500).show();
				e.printStackTrace();
			} 
  		}
  	}
  	/**
  	 * Compresses the bitmap to JPEG at quality 100 in memory and returns the bytes; with recycle
  	 * true the bitmap is recycled before return, so the caller hands ownership over. The bytes are
  	 * copied out before close, so a close failure, which is only logged, cannot affect the result.
  	 */
  	private static byte[] bitmapToJpegBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		byte[] byteArray = out.toByteArray();
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteArray;
	}
	
  	/**
  	 * Shares contentText plus the launcher icon to Qzone through socialService, after checking
  	 * that the QQ client is installed. The stored qq_tokey, written by the binding screen, selects
  	 * the branch. In each branch the loading dialog opens in onStart and is dismissed in
  	 * onComplete.
  	 */
  	public static void shareToQq(Context context,String contentText) {
  		boolean isQQInstalled = isAppInstalled(context,"com.tencent.mobileqq");
  		if(!isQQInstalled) {
  			Toast.makeText(context,"未安装QQ客户端", 1500).show();
  		}else {
  			// The launcher drawable is cast to BitmapDrawable to obtain a Bitmap for UMImage,
  			// which relies on the icon being a bitmap resource.
  			BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            UMImage image = new UMImage(context, bitmap);
            socialService.setShareMedia(image);
            socialService.setShareContent(contentText);  
            SharedPreferences prefs = context.getSharedPreferences("tokey", Context.MODE_PRIVATE);
            String qqTokey = prefs.getString("qq_tokey", "");
            Log.i("temp","qqTokey  !=" + qqTokey);
            //这里判断现在是否有qqtokey
      		if(!qqTokey.equals("")) {
      			//已经绑定!!!直接分享!!!
      			socialService.postShare(context,SHARE_MEDIA.QZONE,new SocializeListeners.SnsPostListener() {
      				
      				@Override
      				public void onStart() {
      					LoadingDialog.getInstance(context).show();
      					
      				}
      				
      				@Override
      				public void onComplete(SHARE_MEDIA platform, int stCode,
      						SocializeEntity entity) {
      					LoadingDialog.getInstance(context).dismiss();
      					// Only status code 200 counts as a successful share; every other code
      					// shows the failure toast.
      					if (stCode == 200) {
      						Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT)
      								.show();
      					} else {
      						Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT)
      								.show();
      					}
      				}
      			});
      		}else {
      			//没绑定，先去绑定，再分享!!!
      			socialService.postShare(context,SHARE_MEDIA.QZONE,new SocializeListeners.SnsPostListener() {
      				
      				@Override
      				public void onStart() {
      					LoadingDialog.getInstance(context).show();
      				}
      				
      				@Override
      				public void onComplete(SHARE_MEDIA platform, int stCode,
      						SocializeEntity entity) {
      					LoadingDialog.getInstance(context).dismiss();
      					if (stCode == 200) {
      						Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT)
      								.show();
      					} else {
      						Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT)
      								.show();
      					}
      				}
      			});
      		
      		}
  		}
  	}
  	/**
  	 * With no stored sina_tokey it first runs OAuth through socialService and posts the status
  	 * only after authorization completes. With a stored value it posts at once. Both paths send
  	 * the form to the weibo API's statuses/update.json and map an empty-string reply to the
  	 * failure toast.
  	 */
  	public static void shareToSina(final Context context,final String content) {
  		SharedPreferences prefs = context.getSharedPreferences("tokey", Context.MODE_PRIVATE);
		// Final so the OAuth callback can fill it; it stays empty until authorization completes.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
  		String sinaTokey = prefs.getString("sina_tokey", "");
  		if(sinaTokey.equals("")) {
			socialService.doOauthVerify(context, SHARE_MEDIA.SINA, new UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {
				}
				@Override
				public void onError(SocializeException e,SHARE_MEDIA platform) {
				}
				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					//授权成功，获取sinaTokey
					String uid = value.getString("uid");
					String location = value.getString("location");
					String expiresIn = value.getString("expires_in");
					String userName = value.getString("userName");
					String openId = value.getString("openid");
					String openkey = value.getString("access_key");
					String screenName = value.getString("screen_name");
					String profileImageUrl = value.getString("profile_image_url");
					String gender = value.getString("gender");
					Log.i("temp","uid=" + uid + "**loc=" + location + "**expiresIn=" + expiresIn + "**userName=" + userName + "*****" + openId + "***" + screenName + "**" + profileImageUrl + "**"  + gender);
                    // The access_key from the authorization bundle is sent as access_token, with
                    // content as the status text.
                    params.add(new BasicNameValuePair("access_token",openkey));
                    params.add(new BasicNameValuePair("status",content));
					new FormPostTask(context,null, params, new FormPostTask.ResultCallback() {
						
						@Override
						public void onResult(Object result, Object tag) {
							// An empty-string result is treated as failure and any other result as
							// success; timeCost and error codes are passed as placeholders.
							if ("".equals(result))
								onFailure("", 0);
							else
								onSuccess(result.toString(), 0);
						}
						public void onSuccess(String response, long timeCost) {
							Toast.makeText(context, "分享成功!", 1000).show();
						}
						
						public void onFailure(String errorMessage, int errorCode) {
							Toast.makeText(context, "分享失败", 1000).show();
						}
					}).execute(new String[]{context.getString(R.string.weibo_api_url) + "statuses/update.json"});
				}
				@Override
				public void onCancel(SHARE_MEDIA platform) {
					
				}
			});
		}else{
			Log.i("temp","sina_tokey != 空, 已绑定, 分享");
			// The stored sina_tokey value is sent as access_token without a new authorization.
			params.add(new BasicNameValuePair("access_token",sinaTokey));
			params.add(new BasicNameValuePair("status",content));
			new FormPostTask(context,null, params, new FormPostTask.ResultCallback() {
				
				@Override
				public void onResult(Object result, Object tag) {
					if ("".equals(result))
						onFailure("", 0);
					else
						onSuccess(result.toString(), 0);
				}
				public void onSuccess(String response, long timeCost) {
					Toast.makeText(context, "分享成功!", 1000).show();
				}
				
				public void onFailure(String errorMessage, int errorCode) {
					Toast.makeText(context, "分享失败", 1000).show();
				}
			}).execute(new String[]{context.getString(R.string.weibo_api_url) + "statuses/update.json"});
		}
  	}
	/**
	 * Sends plain text by launching WeChat's share activity by explicit component with ACTION_SEND
	 * and EXTRA_TEXT; the IWXAPI registration runs first, but the text itself travels in the
	 * intent. If the activity cannot be started, the exception is caught and a toast is shown.
	 */
	public static void shareTextToWeChat(Context context,String contentText){
		String ApiId = "";
		ApiId = "YOUR_WECHAT_APP_ID";
		//填入对应平台的key值。
		final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, ApiId,true);
		wxApi.registerApp(ApiId);
		boolean isInstalled = isAppInstalled(context,"com.tencent.mm");  		
		if(!isInstalled) {
			Toast.makeText(context,"未安装微信", 1500).show();
		}else {
			try {
				Intent intent = new Intent();
				ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");
				intent.setComponent(comp);
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("*/*");
				intent.putExtra(Intent.EXTRA_TEXT, contentText);
				context.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(context,"无法启用微信", 1500).show();
				e.printStackTrace();
			} 
		}
	}  	
  	/**
  	 * Shows a full-width dialog anchored to the bottom with four share buttons, each of which
  	 * dismisses the dialog before calling a static share helper. context must be an Activity
  	 * because it is cast for the inflater and window manager. Sina and both WeChat buttons send
  	 * shareContent only when AppConfig.currentList is "0" and empty text otherwise; QQ sends the
  	 * app name for list "5" and shareContent for every other list.
  	 */
  	public static void showShareDialog(final Context context) {
  		// Assigned here as well as in onCreate so the helpers called from this dialog have a
  		// service even when this activity's onCreate never ran.
  		socialService = UMServiceFactory.getUMSocialService( "com.umeng.share", RequestType.SOCIAL);
        View dView = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_main_share,null);
        ImageView sinaBT = (ImageView)dView.findViewById(R.id.layout_main_bt_sina);
        ImageView circleBT = (ImageView)dView.findViewById(R.id.layout_main_bt_circle);
        ImageView weixinBT = (ImageView)dView.findViewById(R.id.layout_main_bt_weixin);
        ImageView qqBT = (ImageView)dView.findViewById(R.id.layout_main_bt_qq);
        final Dialog dialog = new Dialog(context);        
        // The display width in pixels plus WRAP_CONTENT height, bottom gravity and a transparent
        // window background make the dialog span the screen width at the bottom.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        dialog.setContentView(dView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window= dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(width+0, LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        //新浪微博
        sinaBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String titile = "0".equals(AppConfig.currentList) ? shareContent : "";
				SettingActivity.shareToSina(context, titile);
			}
		});
        //朋友圈
		circleBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String titile = "0".equals(AppConfig.currentList) ? shareContent : "";
				SettingActivity.shareToWeChat(context,titile);
			}
		});
		//微信
		weixinBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String titile = "0".equals(AppConfig.currentList) ? shareContent : "";
				SettingActivity.shareTextToWeChat(context,titile);
				
			}
		});
		//qq
		qqBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String qqShareContent = ""; 
				if(AppConfig.currentList.equals("0")) qqShareContent = shareContent;
				else if(AppConfig.currentList.equals("5")) {
					qqShareContent = AppConfig.getAppName(context);
				}
				else qqShareContent = shareContent;
				SettingActivity.shareToQq(context,qqShareContent);
			}
		});
	}
	/**
	 * createInstance must be called before CookieSyncManager.getInstance, which otherwise throws;
	 * sync then flushes the cookie removal to storage.
	 */
	final void clearWebCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
	
	/**
	 * Deletes only the direct children of cacheDir, so a non-empty subdirectory stays because
	 * File.delete fails on it; a null, missing or non-directory argument does nothing.
	 */
	private void deleteFilesIn(File cacheDir){
		if(cacheDir!=null && cacheDir.exists() && cacheDir.isDirectory())
			for (File file : cacheDir.listFiles()) file.delete();
		else
			return;
	}
	/**
	 * Bundle key shared by the observer that packs the stats and the handler that unpacks them.
	 */
	private static final String PACKAGE_STATS_KEY = "PackageStats";

    /**
     * The package manager calls back on a binder thread, so this only wraps the stats in a message
     * with what=1 and posts it to statsHandler for the main thread; the stats are forwarded
     * whether or not succeeded is true.
     */
    class PackageStatsObserver extends IPackageStatsObserver.Stub {
        
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded){
			Message msg = statsHandler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putParcelable(PACKAGE_STATS_KEY, pStats);
			msg.setData(data);
			statsHandler.sendMessage(msg);
		}
    }


    private Handler statsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            PackageStats stats = data.getParcelable(PACKAGE_STATS_KEY);
            String cacheSizeStr = formatFileSize(stats.cacheSize + stats.externalCacheSize);
            if(cacheSizeStr==null)
            	cacheText.setText("计算大小中...");
            else
            	cacheText.setText(cacheSizeStr);
        }
    };
	/**
	 * 获取某个包的数据、缓存、程序大小(隐藏方法) 回调传值
	 */
	private void queryPackageSize(String packageName) {
		// getPackageSizeInfo is looked up and invoked by reflection; any failure is swallowed, so
		// no message is posted and cacheText keeps the text it had.
		Method method;
		PackageManager packageManager = getPackageManager();
		//得到指定方法的 Method 对象 方法名,方法参数..
		try {
			method = packageManager.getClass().getMethod("getPackageSizeInfo",String.class, IPackageStatsObserver.class);
			method.invoke(packageManager, packageName,new PackageStatsObserver());
		} catch (Exception e) {
		}

	}
	/**
	 * Chooses GB, MB or KB by 1024 steps, then keeps two decimals by cutting the string, not
	 * rounding; appending "000" guarantees enough characters for the cut. For 1536 bytes:
	 * 1536/1024f is 1.5, "1.5" plus "000" is "1.5000", the dot is at index 1, substring(0, 4)
	 * gives "1.50", result "1.50KB". Values under 1024 print raw, e.g. 512 gives "512B".
	 */
	public static String formatFileSize(long fileS) {
		String fileSizeString = "";
		String tString = "";
		int n = 0;
		if (fileS >= 1073741824) {
		    n = String.valueOf(fileS/1073741824f).indexOf(".");
			tString = (String.valueOf(fileS / 1073741824f).concat("000")).substring(0, n+3);
			fileSizeString = tString
					+ "GB";
		} else if (fileS >= 1048576) {
			n = String.valueOf(fileS/1048576f).indexOf(".");
			tString = (String.valueOf(fileS / 1048576f).concat("000")).substring(0, n + 3);
			fileSizeString = tString + "MB";
		} else if (fileS >= 1024) {
			n = String.valueOf(fileS/1024f).indexOf(".");
			tString = (String.valueOf(fileS / 1024f).concat("000")).substring(0, n + 3);
			fileSizeString = tString + "KB";
		} else if (fileS < 1024) {
			fileSizeString = Long.toString(fileS) + "B";
		}
		return fileSizeString;
	}
	/**
	 * Sums file lengths recursively through subdirectories; file must be an existing, readable
	 * directory because the loop uses the array from listFiles directly.
	 */
	public static long calculateFolderSize(File file){
		long size = 0;
		File files[] = file.listFiles();
        for (int i=0; i<files.length; i++){
        	if (files[i].isDirectory()) {
        		size += calculateFolderSize(files[i]);
			}else {
				size += files[i].length();
			}
        }
        return size;
	}
	/**
	 * With no network it only shows a toast. Otherwise it posts auth tokens and fixed limit/offset
	 * values to the update URL, and only a server version_code strictly above the installed
	 * version code stores the description and download address, sets shareContent to the new
	 * version label and opens the update dialog. displayNull controls both the loading dialog and
	 * the "already latest" toast for the no-update, JSON-error and request-failure cases.
	 */
	public static void checkUpdate(Context context,boolean displayNull){
		if(!NetworkUtil.isNetworkConnected(context)) Toast.makeText(context, "网络异常", 1000).show();
		else {
			final LoadingDialog dialog = LoadingDialog.getInstance(context);
			if(displayNull)dialog.show();
			String updataTypeUrl = AppConfig.getAppFrontUrl(context, R.string.update_url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String[] authParams = AppConfig.generateAuthTokens();		
	        params.add(new BasicNameValuePair("access_token",authParams[0])); 
			params.add(new BasicNameValuePair("timestamp",authParams[1]));
			params.add(new BasicNameValuePair("limit","0"));
			params.add(new BasicNameValuePair("offset","1"));
	        new FormPostTask(context, null, params, new FormPostTask.ResultCallback() {
				@Override
				public void onResult(Object result, Object tag) {
					if ("".equals(result))
						onFailure("", 0);
					else
						onSuccess(result.toString(), 0);
				}
				public void onSuccess(String response, long timeCost) {
					dialog.dismiss();
					Log.i("TAG", "####getupdate####" + response);
					//{"descript":"修复bug","lastVersion":"1.1.3","address":"http://www.baidu.com"}
					JSONObject responseObject;
					try {
						responseObject = new JSONObject(response);
						String lastVersionName = responseObject.getString("lastVersion");
						String currentVersionName = AppConfig.getVersionName(context);
						AppConfig.updateUrl =	responseObject.getString("address");
						String description = responseObject.getString("descript");
						String[] currentVersion = currentVersionName.trim().split("\\.");
						String[] lastVersion = lastVersionName.trim().split("\\.");
						// The decision uses version codes only; lastVersionName is used just to
						// build the label in shareContent.
						String currentCode = String.valueOf(AppConfig.getVersionCode(context));
						String lastCode = responseObject.getString("version_code");
						
						// Codes are compared as numbers, not text: installed code 9 against server
						// "12" gives 9.0 < 12.0, so the dialog opens, whereas a string comparison
						// would put "12" before "9". A missing version_code key raises
						// JSONException and ends in the "already latest" branch.
						if(Float.parseFloat(currentCode) < Float.parseFloat(lastCode)){	
							AppConfig.updateMessage = description;
							SettingActivity.shareContent = "["+lastVersionName+"]版本已更新";
							showUpdateDialog(context);
						}else{		
							if(displayNull)
								Toast.makeText(context, "已是最新版本", 1000).show();
						}
					} catch (JSONException e) {
						if(displayNull)
							Toast.makeText(context, "已是最新版本", 1000).show();
					}
				}
				
				public void onFailure(String errorMessage, int errorCode) {
					dialog.dismiss();
					if(displayNull)
						Toast.makeText(context, "已是最新版本", 1000).show();
				}
			}).execute(new String[]{updataTypeUrl});				

		}

	}
	private static boolean isNewerVersion(String[] currentV, String[] lastV){
		int currentVOne = Integer.parseInt(currentV[0]);
		int currentVTwo = Integer.parseInt(currentV[1]);
		int currentVThree = Integer.parseInt(currentV[2]);
		
		int lastVOne = Integer.parseInt(lastV[0]);
		int lastVTwo = Integer.parseInt(lastV[1]);
		int lastVThree = Integer.parseInt(lastV[2]);
		
		if(currentVOne > lastVOne ) return true;
		else if( (currentVOne == lastVOne) &&
				( (currentVTwo > lastVTwo) || (
				( currentVTwo == lastVTwo) && (currentVThree > lastVThree)))) {
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Formats the version_info resource with the installed version name, shareContent and
	 * AppConfig.updateMessage, then renders it as HTML, so both values must be set before this is
	 * called, as checkUpdate does.
	 */
	public static void showUpdateDialog(Context c) {
		String title = "软件更新";
		String updataMes = String.format(c.getString(R.string.version_info), "",AppConfig.getVersionName(c),"",SettingActivity.shareContent,AppConfig.updateMessage);
		String msg[] = new String[] {"更新","暂不更新"};
		new AlertDialog.Builder(c)  
		.setTitle(title)  
		.setIcon(R.drawable.ic_launcher)  
		.setMessage(Html.fromHtml(updataMes))  
		.setPositiveButton(msg[0], new PositiveAction(c))
		.setNegativeButton(msg[1], new NegativeAction()).create().show();  
	}
	/**
	 * Opens AppConfig.updateUrl with ACTION_VIEW, so the address must already hold the value
	 * stored by the last update check; c is kept only to start that activity.
	 */
	private static class PositiveAction implements DialogInterface.OnClickListener{
		Context c;
		public PositiveAction(Context c) {
			this.c = c;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {   
			Uri uri = Uri.parse(AppConfig.updateUrl);  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			c.startActivity(intent); 
		}
	};
	/**
	 * Dismisses the dialog and does nothing else, so declining leaves the update state in
	 * AppConfig unchanged.
	 */
	private static class NegativeAction implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	/**
	 * uri holds a package name, e.g. "com.tencent.mm"; getPackageInfo throws for a package that is
	 * not installed, and every exception is turned into false.
	 */
	public static boolean isAppInstalled(Context context,String uri) {  
		boolean bool=true;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			if(packageInfo==null) bool = false; 
			
		} catch (Exception e) {
			bool = false;
			e.printStackTrace();
		}
		return bool; 
	}
}
