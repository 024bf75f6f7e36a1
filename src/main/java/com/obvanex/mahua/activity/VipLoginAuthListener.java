/*
 * Receives the result of QQ OAuth verification started by VipLoginMessageHandler. A completed
 * result that has a non-empty uid passes its access token and uid to loadQqUserInfo on the login
 * activity. A completed result without a uid shows a failure toast. The start, error and cancel
 * callbacks do nothing.
 */
package com.obvanex.mahua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * VIP登录登授权验证
 *
 */
class VipLoginAuthListener implements SocializeListeners.UMAuthListener {

	final VipLoginMessageHandler handler;
	
	VipLoginAuthListener(VipLoginMessageHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	/**
	 * Errors and cancellations give the user no feedback; only onComplete reports a failure.
	 */
	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
	}

	/**
	 * @用途             QQ 授权验证
	 * @param           value 授权获取的信息
	 */
	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		String token = "", uid = "";
		// The uid decides success. The token is read without a check, so it can be null when the
		// bundle lacks access_token.
		if (value != null
				&& !TextUtils.isEmpty(value
						.getString("uid"))) {
			Log.i(handler.activity.TAG, "value = " + value);
			token = value.getString("access_token");
			uid = value.getString("uid");
			Log.i(handler.activity.TAG, "token = " + token);
			Log.i(handler.activity.TAG, "uid = " + uid);
			handler.activity.loadQqUserInfo(token,uid);
		} else {
			Toast.makeText(handler.activity.context, "授权失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	}
}
