/*
 * Shows the server's "message" field from a comment-related JSON reply as a long toast.
 */
package com.obvanex.mahua.activity;

import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.net.HttpRequestTask;
import com.obvanex.mahua.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放评论结果消息处理器
 *
 */
class VideoPlayerMessageResultCallback implements HttpRequestTask.ResultCallback {

	final VideoPlayer player;
	
	VideoPlayerMessageResultCallback(VideoPlayer player) {
		this.player = player;
	}
	
	@Override
	public void onResult(Object obj, Object variantsKey) {
		Log.i("VideoPlayer", "result = " + obj.toString());
		try {
			JSONObject jsonObj = new JSONObject(obj.toString());
			// With a default of "", a reply without a message field shows nothing, and a reply
			// that is not JSON is only printed.
			String message = JsonUtil.optString(jsonObj, "message","");
			if (message.length() > 0) {
				Toast.makeText(player.context, message,
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
