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
	public void a() {
	
	}

	@Override
	public void a(int status, com.umeng.socialize.bean.n user) {
			List<com.umeng.socialize.bean.j> accounts=user.a;
			String sex = accounts.get(0).e();
			String nickName =accounts.get(0).f();
				accounts.get(0).d().name();
				
				owner.loginType="sina";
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
