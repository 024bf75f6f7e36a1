/*
 * Drives Weibo OAuth login and relays login details to the app's server. login starts
 * authorization through the SDK instance built in the constructor, and AuthListener.onComplete
 * receives the token bundle. When both token and uid are present, onComplete stores the token and
 * calls fetchUserInfo, which requests users/show.json asynchronously. UserInfoCallback passes that
 * reply back to parseUserInfo. postLoginInfo is a separate static path that form-posts login
 * fields, with LoginResultCallback handling the reply.
 */
package com.obvanex.mahua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.R;
import com.obvanex.mahua.net.FormPostTask;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博登录功能
 */
public class SinaLoginHelper {
	
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String API_BASE_URL = "https://api.weibo.com/2/";

	/**
	 * Comma-separated permission list, given with APP_KEY and REDIRECT_URL to Weibo.getInstance in
	 * the constructor.
	 */
	public static final String SCOPE = 
			   "email,direct_messages_read,direct_messages_write,"
			 + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			 + "follow_app_official_microblog," + "invitation_write";

	public static final String KEY_CLIENT_ID = "client_id";
	public static final String KEY_RESPONSE_TYPE = "response_type";
	public static final String KEY_REDIRECT_URI = "redirect_uri";
	public static final String KEY_DISPLAY = "display";
	public static final String KEY_SCOPE = "scope";
	public static final String KEY_PACKAGE_NAME = "packagename";
	public static final String KEY_HASH = "key_hash";

	/**
	 * Serves as the authorization host and as the Context for toasts and SharedPreferences.
	 */
	Activity activity;
	/** 微博实列 */
	private com.weibo.sdk.android.Weibo weiboAuth;

	/** 存放access信息 */
	private com.weibo.sdk.android.Oauth2AccessToken accessToken;
	/** 登录授权执行器 **/
	private com.weibo.sdk.android.sso.SsoHandler ssoHandler;
	/** 微博用户UID */
	private String uid = "";

	String logTag = "SinaLogin";

	public SinaLoginHelper(Activity activity) {
		this.activity = activity;
		// The SDK instance is created once here and reused by every login call.
		weiboAuth = com.weibo.sdk.android.Weibo.getInstance(APP_KEY, REDIRECT_URL, SCOPE);
	}

	public void login() {
		// Authorization finishes asynchronously, and its result arrives in the AuthListener
		// callbacks.
		weiboAuth.authorize(activity,new AuthListener());
	}

	/**
	 * 新浪微博授权结果监听器
	 */
	class AuthListener implements com.weibo.sdk.android.WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// A null bundle carries no token data, so a toast is shown and nothing is stored.
			if (values == null) {
				Toast.makeText(activity, "授权失败", Toast.LENGTH_LONG).show();
				return;
			}
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			// The token object is built from the raw bundle strings, and its validity is checked
			// next.
			accessToken = new com.weibo.sdk.android.Oauth2AccessToken(token, expires_in);
			uid = values.getString("uid");
			// Only a valid session is persisted through AccessTokenKeeper; an invalid one still
			// falls through to the checks below.
			if (accessToken.isSessionValid()) {
				String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
						.format(new Date(accessToken.getExpiresTime()));
				String format = "认证成功: \r\n access_token: "+token+"\r\nexpires_in: "+expires_in+"\r\n有效期："+date;

				com.weibo.sdk.android.keep.AccessTokenKeeper.keepAccessToken(activity, accessToken);
			}
			Log.d(logTag, "access_tokey received   expires_in:"
					+ expires_in);
			// Needs a non-null token and a non-empty uid before saving the token under
			// "sina_tokey" and fetching the profile; otherwise the login stops here.
			if (token != null && uid.length() > 0) {
				SharedPreferences pre = activity.getSharedPreferences("tokey",
						Activity.MODE_PRIVATE);
				// commit writes synchronously, so the token is stored before the profile request
				// starts.
				pre.edit().putString("sina_tokey", token).commit();
				fetchUserInfo(token, uid);
			}
			
		}

		@Override
		public void onWeiboException(com.weibo.sdk.android.WeiboException exception) {
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onError(com.weibo.sdk.android.WeiboDialogError error) {
			
		}
	}

	/**
	 * Sends a GET with the token and uid; the reply goes to UserInfoCallback, so this method
	 * returns before any data arrives.
	 */
	public void fetchUserInfo(String token, String uid) {

		com.weibo.sdk.android.WeiboParameters params = new com.weibo.sdk.android.WeiboParameters();

		params.add("access_token", token);
		params.add("uid", uid);

		com.weibo.sdk.android.net.AsyncWeiboRunner.request(API_BASE_URL + "users/show.json", params, "GET", new UserInfoCallback(this));
	}

	/**
	 * Called by UserInfoCallback with the raw reply. Keys missing from the JSON fall back to empty
	 * strings through JsonUtil.optString.
	 */
	final void parseUserInfo(String response) {
		String id = "", avatar_logo = "", screen_name = "", gender = "",phone="",name="",address="",email="";
		// A null or empty reply counts as a failed fetch, and a toast asks the user to log in
		// again.
		if (response != null && response.length() > 0) {
			try {
				JSONObject json = new JSONObject(response);

				// idstr is read, so the id stays a string.
				id = JsonUtil.optString(json, "idstr", "");
				avatar_logo = JsonUtil.optString(json, "avatar_hd", "");
				screen_name = JsonUtil.optString(json, "screen_name", "");
				gender = JsonUtil.optString(json, "gender", "");
				phone = JsonUtil.optString(json, "phone", "");
				name = JsonUtil.optString(json, "name", "");
				address = JsonUtil.optString(json, "address", "");
				email = JsonUtil.optString(json, "email", "");
				Log.d(logTag, "Request return:" + id + "    " + avatar_logo
						+ "    " + screen_name + "    " + gender);

				if (gender.trim().equals("m") || gender.trim().equals("f")) {
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(activity, "获取用户信息失败，请重新登录！", Toast.LENGTH_LONG)
					.show();
		}
	}
	// 向服务器提交登录信息
	public static void postLoginInfo(Context context, String type,String phone, String pwd, String iconURL, String name ){
		// The endpoint comes from the user_login string resource, resolved through AppConfig.
		String postUrl = AppConfig.getAppFrontUrl(context, R.string.user_login);	
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// generateAuthTokens must return at least two entries: [0] is sent as access_token and [1] as
		// timestamp.
		String[] auth = AppConfig.generateAuthTokens();
		param.add(new BasicNameValuePair("access_token", auth[0]));
		param.add(new BasicNameValuePair("timestamp", auth[1]));
		param.add(new BasicNameValuePair("logintype", type));
		param.add(new BasicNameValuePair("tel", phone));
		param.add(new BasicNameValuePair("pwd", pwd));
		param.add(new BasicNameValuePair("iconURL", iconURL));
		param.add(new BasicNameValuePair("userName", name));
		// The reply is handed to LoginResultCallback, which shows a toast on an empty body.
		FormPostTask postTask = new FormPostTask(
				context, null, param,  new LoginResultCallback(context));
		postTask.execute(new String[] { postUrl });		
	}

}
