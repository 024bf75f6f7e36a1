package com.obvanex.mahua.activity;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Forwards the users/show response string to SinaLoginHelper.parseUserInfo.
 */
class UserInfoCallback implements com.weibo.sdk.android.net.f{

	final SinaLoginHelper sinaLogin ;
	
	UserInfoCallback(SinaLoginHelper s)
	{
		sinaLogin = s;
	}
	@Override
	public void a(com.weibo.sdk.android.i exception) {
		
	}

	@Override
	public void a(IOException e) {
		
	}

	@Override
	public void a(ByteArrayOutputStream stream) {
		
	}

	/**
	 * The response is logged first. parseUserInfo itself handles a null or empty string.
	 */
	@Override
	public void a(String response) {
		Log.d(sinaLogin.logTag, "Request return:" + response);
		sinaLogin.parseUserInfo(response);			
	}

}
