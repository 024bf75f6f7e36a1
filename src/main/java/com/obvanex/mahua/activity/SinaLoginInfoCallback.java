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
	public void a(int arg0, com.umeng.socialize.bean.n userInto) {
			List<com.umeng.socialize.bean.j> infoA=userInto.a;
			String sex = infoA.get(0).e();
			String nickName =infoA.get(0).f();
				infoA.get(0).d().name();
				
				owner.avatarUrl="sina";
				if(sex.equals("")){
					owner.openId="";
				}else{
					owner.openId=sex+"";				
				}
				owner.nickname=nickName;
				Message msgutilu=new Message();
				msgutilu.what=1;
				owner.handler.sendMessage(msgutilu);
		
	}};
