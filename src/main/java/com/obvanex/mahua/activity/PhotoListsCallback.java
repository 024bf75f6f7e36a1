/*
 * Loads the album list from a request result, or from the cache when the result is empty. It
 * parses the list into the shared photoList, then shows the grid if any albums were found, or the
 * no-data layout if none were.
 */
package com.obvanex.mahua.activity;

import android.util.Log;
import android.view.View;

import com.obvanex.mahua.net.HttpRequestTask;
import com.obvanex.mahua.parser.CategoryParser;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.ItemStore;

class PhotoListsCallback implements HttpRequestTask.ResultCallback {

	final PhotoListsActivity activity;

	PhotoListsCallback(PhotoListsActivity photoListActivity) {
		this.activity = photoListActivity;
	}

	@Override
	public void onResult(Object result, Object params) {
		Log.i("temp", " result = " + result.toString());

		if (result.toString().equals(""))
			activity.photoData = ItemStore
					.getInstance(activity.context)
					.loadItemFromCache(PhotoListsActivity.photoDirPath);
		else {

			// A non-empty result is written into the existing photoData item, keyed by the MD5 of
			// the directory path, and saved so later empty results can read it back.
			activity.photoData.setSecond(result.toString());
			activity.photoData.setFirst(AppConfig
					.md5Hex(PhotoListsActivity.photoDirPath));
			ItemStore.getInstance(activity.context).saveItem(
					activity.photoData);
		}
		CategoryParser.getInstance().parseCategories(PhotoListsActivity.photoList,
				activity.photoData);
		if (PhotoListsActivity.photoList.size() > 0)
			activity.adapter.notifyDataSetChanged();
		else {
			activity.photoGrid.setVisibility(View.GONE);
			activity.noDataLayout.setVisibility(View.VISIBLE);
		}

		// The loading dialog is closed on both paths.
		activity.loadingDialog.dismiss();

	}

}
