/*
 * Handles the server's answer after a successful payment is reported. It closes the loading dialog
 * and, when status is 1, marks the user as VIP in the saved login cookies, shows how many months
 * were bought and reloads the web view.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.obvanex.mahua.layout.LoadingDialog;
import com.obvanex.mahua.net.HttpRequestTask;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultCallback implements HttpRequestTask.ResultCallback {
	
	private final LoadingDialog dialog;
	private final String month;
	private final Context context;
	private final WebView webView;
	PayResultCallback(LoadingDialog dialog,String month,Context context,WebView webView){
		this.dialog=dialog;
		this.month=month;
		this.context=context;
		this.webView=webView;
	}

	@Override
	public void onResult(Object result, Object extra) {
		Log.i("temp", "支付成功  通知后台  并返回 ="+result.toString());
		try {
			JSONObject post = new JSONObject(result.toString());
			JsonUtil.optString(post, "message", "");
			// A missing status counts as 0, so only an explicit 1 upgrades the user; any other
			// value just closes the dialog.
			int status = JsonUtil.optInt(post, "status", 0);
			
			dialog.dismiss();
			if(status==1){
				AppConfig.pendingCount=1;
				String msg="恭喜!您已成功升级为VIP会员!有效期为"+month+"个月~";
				Toast.makeText(context, msg , 5000).show();
				// The saved login status is 1 and the last argument 1 sets vip; the other fields
				// come from the AppConfig user values.
				VipLoginActivity.saveLoginCookies(context, AppConfig.getHostName(), 1, 
						AppConfig.memberId, AppConfig.account, AppConfig.nick, AppConfig.userIcon, 1);
				AppConfig.isLoading=true;
				webView.reload();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}}
