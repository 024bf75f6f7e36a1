/*
 * Repeats a payment chosen from VipOtherHandler's failure dialog: parses order_form_string, calls
 * the payment SDK on this thread, and posts 101, 400 or 404 back through the listener, the handler
 * and the activity to the activity's handler.
 */
package com.obvanex.mahua.activity;

import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.a_2;

import org.json.JSONObject;

class RetryAlipayThread extends Thread {
	final PayRetryDialogListener owner;
	private final String orderText;
	private final int argStatus;
	private final int argType;
	RetryAlipayThread(PayRetryDialogListener owner,String orderText,int argStatus,int argType){
		this.owner=owner;
		this.orderText=orderText;
		this.argStatus=argStatus;
		this.argType=argType;
	}
	
	@Override
	public void run() {
		try {
			JSONObject post = new JSONObject(orderText);
			String orderInfo = post.getString("order_form_string");
			a_2 alipay = new a_2(owner.owner
					.owner, owner.owner.owner.handler);

			// 调用支付接口
			String content = alipay.a(orderInfo);

			// Only the first 30 characters are checked for the codes; a shorter reply throws and
			// the catch reports 404.
			String validatStr = content.substring(0, 30);
			
			Message msg = new Message();
			msg.arg1 = argStatus;
			msg.arg2 = argType;
			if(validatStr.contains("9000")){//支付成功
				msg.what=101;
				msg.obj=content;
			}else if(validatStr.contains("6001")){
				msg.what=400;
			}else{
				msg.what=404;
				// orderText goes back with 404, so the new failure dialog can retry the same order
				// once more.
				msg.obj=orderText;
			}
			owner.owner.owner.handler.sendMessage(msg);
			Log.i("temp", "result ="+content);
			
		} catch (Exception e) {
			e.printStackTrace();
			// An order or answer that cannot be read ends as a failed payment the user may retry.
			owner.owner.owner.handler.obtainMessage(404, argStatus, argType, orderText).sendToTarget();
		}			
	}
}
