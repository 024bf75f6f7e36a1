package com.obvanex.mahua.activity;

import android.util.Log;

import com.obvanex.mahua.net.HttpRequestTask;
import com.obvanex.mahua.parser.CategoryParser;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.ItemStore;

	class VideoResultCallback implements HttpRequestTask.ResultCallback {
		final VideoActivity activity;

		VideoResultCallback(VideoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(Object result, Object refObj) {

			Log.i("VideoActivity", "result = " + result.toString());

			// 服务器未返回数据时从本地缓存读取
			if (result.toString().equals("")) {
				// An empty result replaces pair with the cached copy for baseUrl.
				activity.pair = ItemStore.getInstance(activity.context)
						.loadItemFromCache(activity.baseUrl);
			} else {

				// 将返回的数据存入缓存
				activity.pair.setSecond(result.toString());
				// The key is the MD5 hex of baseUrl, which is the same URL the empty-result branch
				// loads by.
				activity.pair.setFirst(AppConfig.md5Hex(activity.baseUrl));
				ItemStore.getInstance(activity.context).saveItem(activity.pair);
			}

			// Fills the shared static categories before the refresh message is sent.
			CategoryParser.getInstance().parseCategories(VideoActivity.categories, activity.pair);
			activity.handler.sendEmptyMessage(0);
		}
	}
