/*
 * Dispatches the VIP login screen's messages. Code 100 starts QQ OAuth if the QQ client is
 * installed, code 200 starts Sina OAuth, code 1 submits a third-party login from fields on the
 * activity, and code 500 closes the screen.
 */
package com.obvanex.mahua.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * VIP用户登入界面消息处理器
 *
 */
class VipLoginMessageHandler extends Handler {

	final VipLoginActivity activity;
	
	VipLoginMessageHandler(VipLoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: //QQ 登陆
			// Without the QQ client, the handler returns after a toast and OAuth is never started.
			if(!SettingActivity.isAppInstalled(activity.context, "com.tencent.mobileqq")){
				Toast.makeText(activity.context, "未安装QQ客户端", 1500).show();
				return;
			}
			// The QQ platform is registered with the share service before doOauthVerify, which is
			// the order the verification here relies on.
			activity.shareService.getConfig().supportQQPlatform(activity, "YOUR_QQ_APP_ID");
			activity.shareService.doOauthVerify(activity.context, SHARE_MEDIA.QQ,new VipLoginAuthListener(this));
			break;
		case 200: //SINA 登陆
			activity.shareService.doOauthVerify(activity.context, SHARE_MEDIA.SINA,new LoginAuthListener(this));
			break;
		case 1: //第三方登陆
			Log.i("temp", "user info type= " + activity.loginType
					+ "  account=" + activity.account + "  username="
					+ activity.userName + "  logo=" + activity.iconUrl);
			// Message 1 carries no data and reads loginType, account, iconUrl and userName from
			// the activity, so these must be set before it is sent. The static reloadOnResume flag
			// on DiscountActivity is set after the submit.
			activity.submitLogin(activity.context, activity.loginType, activity.account, "", activity.iconUrl, activity.userName);
			DiscountActivity.reloadOnResume=true;
			break;
		case 500:  //关闭登陆页面
			activity.finish();
			break;
		default:
			break;
		}
	}

}
