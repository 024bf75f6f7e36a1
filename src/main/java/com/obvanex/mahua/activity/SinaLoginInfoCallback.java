/*
 * Takes the fetched social user and fills the login screen's fields from its first account, then
 * sends message 1 to the activity's handler, as the QQ path does.
 */
package com.obvanex.mahua.activity;

import android.os.Message;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

class SinaLoginInfoCallback implements SocializeListeners.FetchUserListener {
	final VipLoginActivity owner;
	SinaLoginInfoCallback(VipLoginActivity owner){
		this.owner=owner;
	}
	
	@Override
	public void onStart() {
	
	}

	@Override
	public void onComplete(int status, com.umeng.socialize.bean.SocializeUser user) {
			List<com.umeng.socialize.bean.SnsAccount> accounts=user.accounts;
			// The account list must hold at least one entry; only the first is read.
			String sex = accounts.get(0).getGender();
			String nickName =accounts.get(0).getUserName();
				accounts.get(0).getPlatform().name();
				
				owner.loginType="sina";
				// Both branches store the gender text in iconUrl.
				if(sex.equals("")){
					owner.iconUrl="";
				}else{
					owner.iconUrl=sex+"";				
				}
				owner.account=nickName;
				Message message=new Message();
				message.what=1;
				owner.handler.sendMessage(message);
		
	}};
