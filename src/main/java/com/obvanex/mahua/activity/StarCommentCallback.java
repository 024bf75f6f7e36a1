/*
 * Handles the server reply to a posted star comment. On status 1 it reloads the page and clears
 * the input. In every case it then hides the keyboard and the emoji grid and dismisses the
 * progress dialog.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obvanex.mahua.net.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

	class StarCommentCallback implements HttpRequestTask.ResultCallback {
		final StarInfosActivity activity;

		StarCommentCallback(StarInfosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(Object result, Object obj) {
			Log.i("temp", "star comment result = " + result.toString());
			try {
				// A reply that is not JSON or has no status goes to the catch, and the cleanup
				// below still runs.
				JSONObject jsonObject = new JSONObject(result.toString());
				int status = jsonObject.getInt("status");
				if (status == 1) {
					activity.webView.reload();
					activity.commentEdit.setText("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					activity.commentEdit.getWindowToken(), 0);
			activity.emojiGrid.setVisibility(View.GONE);
			activity.progressDialog.dismiss();
		}
	}
