package com.obvanex.mahua.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obvanex.mahua.net.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

	class ForumInfosCommentCallback implements HttpRequestTask.ResultCallback {
		final ForumInfosActivity activity;

		ForumInfosCommentCallback(ForumInfosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(Object result, Object tag) {
			Log.i(activity.logTag, "forum comment result = " + result.toString());
			// Only status 1 clears the input, resets the reply state and raises the topic's reply
			// count. The loading dialog then stays open: ForumInfosPostCallback reloads the page and
			// closes it. Any other status, or an unparseable reply, keeps the typed text.
			boolean posted = false;
			try {
				JSONObject jsonObject = new JSONObject(result.toString());
				int status = jsonObject.getInt("status");
				if (status == 1) {
					posted = true;
					activity.titleEdit.setText("");
					activity.extraContent = "";
					activity.commentText.setText("发布");
					activity.parentId = "0";
					activity.updateReplyCount(activity.forumId, activity.loadingDialog);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Runs in every case: the keyboard and emoji grid are hidden.
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					activity.titleEdit.getWindowToken(), 0);
			activity.emojiGrid.setVisibility(View.GONE);
			if (!posted)
				activity.loadingDialog.dismiss();
		}
	}
