/*
 * Receives the Weibo profile answer requested by VipLoginActivity.authorizeShare, copies it into
 * the activity's login fields and signals the activity's handler to continue the login.
 */
package com.obvanex.mahua.activity;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.util.JsonUtil;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the Weibo user-info response for the VIP login: idstr is the account, avatar_hd the icon
 * and screen_name the user name. Errors, binary results and I/O failures are ignored.
 */
class VipLoginWeiboListener implements RequestListener {

	final VipLoginActivity owner;

	VipLoginWeiboListener(VipLoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(String result) {
		Log.i(VipLoginActivity.TAG, "complete  = " + result);
		// A null or empty body means there is no profile, so the user is told to log in again and
		// no message is sent.
		if (result == null || result.length() <= 0) {
			Toast.makeText(owner.context, "获取用户信息失败，请重新登录！", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			owner.loginType = "sina";
			owner.account = JsonUtil.optString(json, "idstr", "");
			owner.iconUrl = JsonUtil.optString(json, "avatar_hd", "");
			owner.userName = JsonUtil.optString(json, "screen_name", "");
			// The fields are set before the message goes out, so they are in place when the
			// handler acts on what = 1.
			Message message = new Message();
			message.what = 1;
			owner.handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(WeiboException result) {

	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream result) {

	}

	@Override
	public void onIOException(IOException e) {

	}
}
