/*
 * Pays one order off the main thread: reads order_form_string from the JSON answer, passes it to
 * the payment SDK call, and posts a message to the activity's handler with status and type kept in
 * arg1 and arg2.
 */
package com.obvanex.mahua.activity;

import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.a_2;

import org.json.JSONObject;

class AlipayPayThread extends Thread {
	final VipOtherHandler owner;
	private final String result;
	private final int status;
	private final int type;
	AlipayPayThread(VipOtherHandler owner,String result,int status,int type){
		this.owner=owner;
		this.result=result;
		this.status=status;
		this.type=type;
	}
	@Override
	public void run() {
		try {
			JSONObject post = new JSONObject(result);
			String orderInfo = post.getString("order_form_string");
			a_2 alipay = new a_2(
					owner.owner, owner.owner.handler);

			// 调用支付接口
			String content = alipay.a(orderInfo);

			// Only the first 30 characters are searched for the codes; a shorter reply throws and
			// ends in the catch as 404.
			String validatStr = content.substring(0, 30);
			
			Message msg = new Message();
			msg.arg1=status;
			msg.arg2=type;
			if(validatStr.contains("9000")){//支付成功
				msg.what=101;
				msg.obj=content;
			}else if(validatStr.contains("6001")){
				msg.what=400;
			}else{
				msg.what=404;
				// 404 carries the original JSON, not the reply, so a retry can parse the same
				// order again.
				msg.obj=result;
			}
			owner.owner.handler.sendMessage(msg);
			Log.i("temp", "result ="+content);
			
		} catch (Exception e) {
			e.printStackTrace();
			// An order or answer that cannot be read ends as a failed payment the user may retry.
			owner.owner.handler.obtainMessage(404, status, type, result).sendToTarget();
		}

	}
}
