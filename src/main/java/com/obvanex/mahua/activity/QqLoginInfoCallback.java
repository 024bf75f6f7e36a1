/*
 * Takes the QQ user-info answer for the login screen, stores the login type, account, nickname and
 * avatar URL on the activity, then sends message 1 to its handler. An empty or unreadable answer
 * shows 授权失败 instead.
 */
package com.obvanex.mahua.activity;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.net.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginInfoCallback implements HttpRequestTask.ResultCallback {
	final VipLoginActivity owner;
	private final String account;
	QqLoginInfoCallback(VipLoginActivity  owner,String account){
		this.owner=owner;
		this.account=account;
	}
	
	@Override
	public void onResult(Object result, Object extra) {
		Log.i(owner.TAG, "qq  json = "+result);
		if (result != null && !result.toString().equals("")) {
			// This logs the previous values, since the fields are overwritten below.
			Log.i("temp", "user info type= "+owner.loginType+"  account="+owner.account+
					"  username="+owner.userName+
					"  logo="+owner.iconUrl);
			try {
				JSONObject json = new JSONObject(result.toString());
				
				owner.loginType="qq";
				owner.account=account;
				// loginType and account are already set here, so a missing nickname or
				// figureurl_qq_2 key leaves them changed without sending message 1.
				owner.userName=json.getString("nickname");
				owner.iconUrl=json.getString("figureurl_qq_2");
				
				Message msg=new Message();
				msg.what=1;
				owner.handler.sendMessage(msg);
				
			} catch (JSONException e) {
				Toast.makeText(owner.context, "授权失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}else{
			Toast.makeText(owner.context, "授权失败", Toast.LENGTH_SHORT).show();
		}		
	}};
