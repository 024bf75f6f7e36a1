/*
 * Handles the server's user-info answer after login. It stores status, ids, names, icon, vip and
 * member_noreply through apiUtil and in the saved login cookies, flags the ticket screen to reload
 * on resume, then closes the login screen.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.net.HttpRequestTask;
import com.obvanex.mahua.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class VipUserInfoCallback implements HttpRequestTask.ResultCallback {
	final VipLoginActivity owner;
	private final Context context;
	VipUserInfoCallback(VipLoginActivity owner,Context context){
		this.owner=owner;
		this.context=context;
	}

	@Override
	public void onResult(Object result, Object extra) {
		Log.i("temp", "post userinfo  data result = "+result.toString());
		// An empty answer only shows a toast and keeps the screen open.
		if(result.toString().equals("")){
			Toast.makeText(context, "没有数据", 1500).show();
		}else{
			JSONObject obj;
			try {
				obj = new JSONObject(result.toString());
				
				// 此处处理登录后行为
				int vip=0;
				try {
					 // vip is optional and stays 0 when absent; every other key read below is
					 // required.
					 vip=obj.getInt("vip");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				int loginStatus=obj.getInt("status");
				String memberId=obj.getString("member_id");
				String account=obj.getString("account");
				String nick=obj.getString("nick");
				String icon=obj.getString("icon");
				int adUrl=obj.getInt("member_noreply"); 				
				owner.apiUtil.setUserInfo(loginStatus, memberId, account, nick, icon,vip,adUrl);
				
				DiscountGetTicketActivity.reloadOnResume=true;
					
				VipLoginActivity.saveLoginCookies(owner.context, AppConfig.getHostName(), loginStatus, memberId, account, nick, icon,vip);
				} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The screen closes even when a JSONException skipped storing the user.
			owner.finish();
		}
	}};
