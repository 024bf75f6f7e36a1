/*
 * Handles the server reply to a posted comment. A JSON reply with status 1 reloads the comment
 * page and resets the editor out of reply mode. Whatever the status, and even if parsing fails,
 * the keyboard is hidden, the emoji grid is closed and the popup dialog is dismissed.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obvanex.mahua.net.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频评论提交回调
 *
 */
class VideoPlayerCommentPostCallback implements HttpRequestTask.ResultCallback{

	final VideoPlayer player;
	
	VideoPlayerCommentPostCallback(VideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}
	
	@Override
	public void onResult(Object obj, Object variantsKey) {
		Log.i("temp", "video comment result = " + obj.toString());

		try {
			JSONObject jsonObj = new JSONObject(obj.toString());
			int status = jsonObj.getInt("status");
			// Clearing commentSuffix, setting parentId back to "0" and restoring the button text
			// undoes the reply state set by REPLY_COMMENT in VideoPlayerMessageHandler.
			if (status == 1) {
				player.commentWebView.reload();
				player.commentEdit.setText("");
				player.commentSuffix = "";
				player.commentText.setText("发布");
				player.parentId = "0";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These steps sit outside the try block, so they also run when the reply is not valid
		// JSON.
		InputMethodManager imm = (InputMethodManager) player.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(player.commentEdit.getWindowToken(), 0);
		player.emojiGrid.setVisibility(View.GONE);
		player.popupDialog.dismiss();
	}

}
