/*
 * Reports each resume and pause to MobclickAgent and logs both; subclasses that override these
 * must call super for the reporting to happen.
 */
package com.obvanex.mahua.activity;

import android.app.Activity;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.d("BaseActivity", "BaseActivity onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		Log.d("BaseActivity", "BaseActivity onPause");

	}

}
