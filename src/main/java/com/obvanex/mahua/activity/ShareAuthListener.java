/*
 * Receives the social SDK's authorization result for DiscountMessageHandler's activity and, on
 * success, passes the access key and uid to fetchWeiboUser. Start, cancel and error callbacks do
 * nothing, so the user sees no message for them.
 */
package com.obvanex.mahua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareAuthListener implements SocializeListeners.UMAuthListener {
	
	final DiscountMessageHandler owner;
	ShareAuthListener(DiscountMessageHandler owner){
		this.owner=owner;
	}
	
	@Override
	public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		
	}

	@Override
	public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		
	}

	/**
	 * 授权回调函数 授权成功时取出 access_key 和 uid 交给页面处理
	 * */
	@Override
	public void onComplete(Bundle authResult, com.umeng.socialize.bean.SHARE_MEDIA platform) {
		// A null bundle or an empty uid counts as failure and shows the 授权失败 toast.
		if (authResult != null && !TextUtils.isEmpty(authResult.getString("uid"))) {
			Log.i(owner.activity.logTag, "value keys = " + authResult.keySet());
			String token = authResult.getString("access_key");
			String uid = authResult.getString("uid");
			// The token is logged only as present or not, and it is passed on even when null.
			Log.i(owner.activity.logTag, "token received = " + (token != null));
			Log.i(owner.activity.logTag, "uid = " + uid);
			owner.activity.fetchWeiboUser(token, uid);
		} else {
			Toast.makeText(owner.activity.activityContext, "授权失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(com.umeng.socialize.exception.SocializeException e, com.umeng.socialize.bean.SHARE_MEDIA platform) {
	}

};
