/*
 * Fills the gallery with one album's images, taken from the request result or, when that is empty,
 * from the cache entry for the activity's url.
 */
package com.obvanex.mahua.activity;

import android.util.Log;

import com.obvanex.mahua.net.HttpRequestTask;
import com.obvanex.mahua.parser.CategoryParser;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.ItemStore;

class PhotoManagerCallback implements HttpRequestTask.ResultCallback {

	final PhotoManagerActivity activity;

	PhotoManagerCallback(PhotoManagerActivity pictureActivity) {
		this.activity = pictureActivity;
	}

	@Override
	public void onResult(Object result, Object params) {
		Log.i("PhotoManagerActivity", "result = " + result.toString());

		if (result.toString().equals(""))

			activity.photoData = ItemStore
					.getInstance(activity.context).loadItemFromCache(activity.url);
		else {
			// A non-empty result is stored under the MD5 of the url and saved, so a later empty
			// result can reuse it.
			activity.photoData.setSecond(result.toString());
			activity.photoData.setFirst(AppConfig.md5Hex(activity.url));

			ItemStore.getInstance(activity.context).saveItem(activity.photoData);
		}

		CategoryParser.getInstance().parseItems(PhotoManagerActivity.galleryImages, activity.photoData);

		// The adapter is attached only after parsing has filled galleryImages.
		activity.gallery.setAdapter(activity.adapter);

		activity.loadingDialog.dismiss();

	}

}
