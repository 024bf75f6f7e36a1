/*
 * Handles the server's reply to a favourite request: parses it as JSON and shows its "message"
 * field as a long toast.
 */
package com.obvanex.mahua.activity;

import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.net.HttpRequestTask;
import com.obvanex.mahua.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子收藏结果消息处理器
 *
 */
class ForumInfosFavoriteCallback implements HttpRequestTask.ResultCallback {

	final ForumInfosActivity activity;
	
	ForumInfosFavoriteCallback(ForumInfosActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object obj, Object tag) {
		Log.i(activity.logTag, "favorite result = " + obj.toString());
		try {
			JSONObject jsonObj = new JSONObject(obj.toString());
			String message = JsonUtil.optString(jsonObj, "message","");
			// An empty or absent message shows no toast, and a reply that is not JSON only has its
			// stack trace printed.
			if (message.length() > 0) {
				Toast.makeText(activity.activityContext, message,
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
