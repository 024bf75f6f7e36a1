/*
 * Receives the login POST response, logs it, and shows a toast when the response text is empty.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.net.HttpRequestTask;

	// 登录接口返回结果
	class LoginResultCallback implements HttpRequestTask.ResultCallback {
		private final Context context;

		LoginResultCallback(Context context) {
			this.context = context;
		}

		@Override
		public void onResult(Object result, Object extra) {
			Log.i("temp", "post userinfo  data result = " + result.toString());
			// result must be non-null because toString is called on it; a non-empty response is
			// only logged.
			if (result.toString().equals("")) {
				Toast.makeText(context, "没有数据", 1500).show();
			}
		}
	}
