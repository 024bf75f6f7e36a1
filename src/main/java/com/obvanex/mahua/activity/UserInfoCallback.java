/*
 * Receives the Weibo users/show reply, logs it under the helper's tag, and hands the raw text to
 * SinaLoginHelper.parseUserInfo.
 */
package com.obvanex.mahua.activity;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class UserInfoCallback implements com.weibo.sdk.android.net.RequestListener{

	/**
	 * The helper that supplies logTag and parseUserInfo for this callback.
	 */
	final SinaLoginHelper sinaLogin ;
	
	UserInfoCallback(SinaLoginHelper sinaLoginHelper)
	{
		sinaLogin = sinaLoginHelper;
	}
	@Override
	public void onError(com.weibo.sdk.android.WeiboException exception) {
		
	}

	@Override
	public void onIOException(IOException e) {
		
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream stream) {
		
	}

	@Override
	public void onComplete(String response) {
		Log.d(sinaLogin.logTag, "Request return:" + response);
		sinaLogin.parseUserInfo(response);			
	}

}
