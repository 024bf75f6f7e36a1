/*
 * Hosts the VIP login page given by the "url" extra and turns a QQ or Sina authorization started
 * from that page into a server login. The page reaches the app through the Util_API bridge, which
 * is built with this activity's handler. loadQqUserInfo and authorizeShare fetch the third-party
 * profile. On the Weibo path, VipLoginWeiboListener stores the profile in the login fields and
 * signals the handler. submitLogin posts those values with fresh auth tokens. saveLoginCookies is
 * static and writes a login result as cookies for a host, so web pages can see the member state.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;

import com.obvanex.mahua.R;
import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.net.ErrorWebViewClient;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.util.AppConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP用户登录界面
 * 
 * 加载登录页面(extra "url")，页面通过 util 接口发起 QQ/新浪授权，
 * 取得第三方用户信息后提交到服务器登录
 * 
 */
public class VipLoginActivity extends BaseActivity {

	/** 第三方授权的回调页面 */
	public static final String SHARE_PAGE_URL = AppConfig.sharedBaseUrl;
	static final String TAG = "VipLoginActivity";
	Context context = this;
	/**
	 * Built by the field initialiser, so it exists before onCreate passes it to Util_API;
	 * VipLoginWeiboListener sends message 1 to it.
	 */
	Handler handler = new VipLoginMessageHandler(this);
	/**
	 * The social SDK service under the "com.umeng.login" descriptor; loadQqUserInfo asks it for
	 * the QQ profile.
	 */
	UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
	Util_API apiUtil;
	private WebView webView;
	private Button closeButton;
	private Button registerButton;
	// Third-party user info that VipLoginMessageHandler hands to submitLogin.
	String loginType = "";
	String account = "";
	String userName = "";
	String iconUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_login);
		String url = getIntent().getStringExtra("url");
		closeButton = (Button) findViewById(R.id.left_search);
		registerButton = (Button) findViewById(R.id.right_bt);
		webView = (WebView) findViewById(R.id.webview);
		apiUtil = new Util_API(this, handler);
		webView.setWebViewClient(new ErrorWebViewClient(this));
		webView.addJavascriptInterface(apiUtil, apiUtil.getInterfaceName());
		AppConfig.configureWebView(webView);
		webView.loadUrl("" + url);
		closeButton.setOnClickListener(new CloseClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
	}

	/**
	 * 提交登录信息到服务器，结果由 VipUserInfoCallback 处理
	 */
	final void submitLogin(Context context, String loginType, String tel,
			String pwd, String iconUrl, String userName) {
		Log.i(TAG, "icon =" + iconUrl);
		String requestUrl = AppConfig.getAppFrontUrl(context, R.string.user_login);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// generateAuthTokens is called once per request; index 0 is sent as the access token and
		// index 1 as its timestamp.
		String[] tokens = AppConfig.generateAuthTokens();
		params.add(new BasicNameValuePair("access_token", tokens[0]));
		params.add(new BasicNameValuePair("timestamp", tokens[1]));
		params.add(new BasicNameValuePair("logintype", loginType));
		params.add(new BasicNameValuePair("tel", tel));
		params.add(new BasicNameValuePair("pwd", pwd));
		params.add(new BasicNameValuePair("iconURL", iconUrl));
		params.add(new BasicNameValuePair("userName", userName));
		// No tag is given, and VipUserInfoCallback gets this activity and the caller's context so
		// it can act on the login answer.
		FormPostTask task = new FormPostTask(context, null, params,
				new VipUserInfoCallback(this, context));
		task.execute(requestUrl);
	}

	/**
	 * QQ 授权后通过社会化组件取用户资料，转成 QQ 用户信息的 JSON（nickname、figureurl_qq_2）
	 * 交给 QqLoginInfoCallback。The uid becomes the account; the token stays with the social SDK,
	 * which holds the authorization.
	 */
	final void loadQqUserInfo(String token, String uid) {
		Log.i(TAG, "qq user info, token received = " + (token != null));
		// Final so the anonymous listener below can use it; it carries the uid, which becomes the
		// account.
		final QqLoginInfoCallback callback = new QqLoginInfoCallback(this, uid);
		shareService.getPlatformInfo(context, SHARE_MEDIA.QQ, new UMDataListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// No info reaches the callback as "", its failure case.
				String json = "";
				if (info != null) {
					try {
						JSONObject user = new JSONObject();
						user.put("nickname", info.get("screen_name"));
						user.put("figureurl_qq_2", info.get("profile_image_url"));
						json = user.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Also reached after a JSONException, which likewise leaves json empty, so the
				// callback gets an answer on every completion.
				callback.onResult(json, null);
			}
		});
	}

	/**
	 * 新浪授权后取微博用户资料，结果由 VipLoginWeiboListener 处理
	 */
	final void authorizeShare(String token, String uid) {
		com.weibo.sdk.android.WeiboParameters params = new com.weibo.sdk.android.WeiboParameters();
		params.add("access_token", token);
		params.add("uid", uid);
		// Asks Weibo's users/show endpoint for the uid's profile with a GET; the answer arrives in
		// VipLoginWeiboListener.onComplete.
		com.weibo.sdk.android.net.AsyncWeiboRunner.request(SinaLoginHelper.API_BASE_URL + "users/show.json",
				params, "GET", new VipLoginWeiboListener(this));
	}

	/**
	 * 保存登录状态到 WebView 的 cookie，页面据此识别会员
	 */
	public static void saveLoginCookies(Context context, String host, int status,
			String memberId, String account, String nick, String icon, int vip) {
		// createInstance has to run before getInstance().sync() below; sync pushes the six cookies
		// to storage so a WebView loaded afterwards sees them.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Each setCookie call adds one name=value pair for host, so the six values become six
		// separate cookies.
		cookieManager.setCookie(host, "status=" + status);
		cookieManager.setCookie(host, "member_id=" + memberId);
		cookieManager.setCookie(host, "account=" + account);
		cookieManager.setCookie(host, "nick=" + nick);
		cookieManager.setCookie(host, "icon=" + icon);
		cookieManager.setCookie(host, "vip=" + vip);
		CookieSyncManager.getInstance().sync();
	}
}
