/*
 * Main-thread handler of the VIP screen that acts on message what: SMS codes for 0 and 4, account
 * toasts for 1 and 3, payment start for 10, and 500 finishes the screen. The payment threads post
 * the outcomes 101, 400 and 404, carrying status and type in arg1 and arg2.
 */
package com.obvanex.mahua.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obvanex.mahua.R;

class VipOtherHandler extends Handler {
	final VipOtherActivity owner;
	VipOtherHandler(VipOtherActivity owner){
		this.owner=owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.sendSmsCode(msg.obj.toString());
			break;
		case 1:
			Toast.makeText(owner.context, "用户已存在", 1000).show();
			break;
		case 3:
			Toast.makeText(owner.context, "用户不存在", 1000).show();
			break;
		case 4:
			owner.sendSmsCode(msg.obj.toString());
			break;
		case 10: {
				String result = msg.obj+"";
				final int status=msg.arg1;
				final int type=msg.arg2;
				if(!SettingActivity.isAppInstalled(owner.context, "com.alipay.android.app")){
					// The installer is offered only when the bundled APK copy succeeds; if the
					// copy fails, nothing is shown and no payment starts.
					if(DiscountActivity.copyAssetToFile(owner.context, "alipay_msp.apk", owner.context.getFileStreamPath("alipay_msp.apk").getAbsolutePath()))
					new AlertDialog.Builder(owner.context)
						.setMessage("你未安装支付宝组件,是否安装？")
						.setIcon(R.drawable.ic_launcher)
						.setNegativeButton("确定", new InstallDialogConfirmListener(this))
						.setPositiveButton("取消", new InstallDialogCancelListener(this)).show();
				}else{
					// With the component present, the SDK call runs on its own thread rather than
					// on this handler's thread.
					AlipayPayThread pay = new AlipayPayThread(this, result, status, type);
	     			pay.start();
				}
			}
			break;
		case 101:{
			// After success the web view goes back one page, and the status and type arguments go
			// to addVipMember as strings.
			owner.currentWebView.goBack();
			String adFromDvc=msg.arg1+"";
			String member_ticket=msg.arg2+"";
			DiscountActivity.addVipMember(owner.context,adFromDvc,member_ticket,owner.currentWebView);
		}
		break;
		case 400:{
			Toast.makeText(owner.context, "用户取消", Toast.LENGTH_SHORT).show();
			break;
		}
		case 404:{
			//还差一点就支付成功了,麻烦再试一次吧
		final String result = msg.obj+"";
		final int status=msg.arg1;
		final int type=msg.arg2;
		AlertDialog.Builder builder=new AlertDialog.Builder(owner.context);
		builder.setTitle("真可惜");
		builder.setMessage("还差一点就支付成功了,麻烦再试一次吧");
		builder.setPositiveButton("取消", new PayFailDialogCancelListener(this));
		
		// The retry button keeps the order JSON that the thread returned with 404.
		builder.setNegativeButton("再试一次", new PayRetryDialogListener(this, result, status,type));
		AlertDialog dialog=builder.create();
		dialog.show();
		}
		break;
		case 500:
			owner.finish();
			break;
		default:
			break;
		}
	}
	
}
