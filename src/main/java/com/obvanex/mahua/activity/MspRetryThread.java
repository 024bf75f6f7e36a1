/*
 * Repeats a payment after the user chose retry: parses order_form_string, calls the payment SDK on
 * this worker thread, and reports 101, 400 or 404 to the activity handler reached through the
 * listener's DiscountMessageHandler.
 */
package com.obvanex.mahua.activity;

import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.a_2;

import org.json.JSONObject;

class MspRetryThread extends Thread {
	final MspRetryClickListener owner;
	private final String orderText;
	private final int argStatus;
	private final int argAction;
	MspRetryThread(MspRetryClickListener owner,String orderText,int argStatus,int argAction){
		this.owner=owner;
		this.orderText=orderText;
		this.argStatus=argStatus;
		this.argAction=argAction;
	}
	
	@Override
	public void run() {
		try {
			JSONObject post = new JSONObject(orderText);
			String orderInfo = post.getString("order_form_string");
			
			a_2 alipay = new a_2(owner.owner.activity, owner.owner.activity.handler);

			// 调用支付接口
			String content = alipay.a(orderInfo);

			// The reply is tested only in its first 30 characters; a shorter one throws and
			// becomes 404 in the catch.
			String validatStr = content.substring(0, 30);
			
			Message msg = new Message();
			msg.arg1=argStatus;
			msg.arg2=argAction;
			if(validatStr.contains("9000")){//支付成功
				msg.what=101;
				msg.obj=content;
			}else if(validatStr.contains("6001")){
				msg.what=400;
			}else{
				msg.what=404;
				// Sending orderText back lets a further failure offer another retry of the same
				// order.
				msg.obj=orderText;
			}
			owner.owner.activity.handler.sendMessage(msg);
			Log.i("temp", "result ="+content);
			
		} catch (Exception e) {
			e.printStackTrace();
			// An order or answer that cannot be read ends as a failed payment the user may retry.
			owner.owner.activity.handler.obtainMessage(404, argStatus, argAction, orderText).sendToTarget();
		}
	}

}
