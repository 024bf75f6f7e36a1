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
				// An empty result replaces cacheItem with the cached copy for dataUrl.
				activity.cacheItem = ItemStore.getInstance(activity.context)
						.loadItemFromCache(VideoActivity.dataUrl);
			} else {

				// 将返回的数据存入缓存
				activity.cacheItem.setContent(result.toString());
				// The key is the MD5 hex of dataUrl, which is the same URL the empty-result branch
				// loads by.
				activity.cacheItem.setKey(AppConfig.md5Hex(VideoActivity.dataUrl));
				ItemStore.getInstance(activity.context).saveItem(activity.cacheItem);
			}

			// Fills the shared static categoryList before the refresh message is sent.
			CategoryParser.getInstance().parse(VideoActivity.categoryList, activity.cacheItem);
			activity.handler.sendEmptyMessage(0);
			activity.loadingView.hide();
		}
	}
