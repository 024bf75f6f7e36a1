/*
 * Fills the music list from a request result, or from the cached playlist when the result is
 * empty. A non-empty result is written into the activity's existing playlist item under the MD5 of
 * the music cache key and saved. The text is then parsed, the adapter refreshed and the loading
 * dialog closed.
 */
package com.obvanex.mahua.activity;

import android.util.Log;

import com.obvanex.mahua.net.HttpRequestTask;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.ItemStore;

class MusicDataCallback implements HttpRequestTask.ResultCallback {

	final MusicActivity activity;

	MusicDataCallback(MusicActivity musicActivity) {
		this.activity = musicActivity;
	}

	@Override
	public void onResult(Object result, Object params) {
		Log.i("temp", "music data result = " + result.toString());

		if (result.toString().equals("")) {

			activity.playlist = ItemStore
					.getInstance(activity.context)
					.loadItemFromCache(MusicActivity.musicCacheKey);

			// A missing cache entry, or cached text that is null or empty, sends message 400 so
			// the no-music layout is shown.
			if (activity.playlist == null || activity.playlist.getSecond() == null
					|| activity.playlist.getSecond().equals(""))
				activity.handler.sendEmptyMessage(400);

		} else {
			activity.playlist.setSecond(result.toString());
			activity.playlist.setFirst(AppConfig
					.md5Hex(MusicActivity.musicCacheKey));
			ItemStore.getInstance(activity.context).saveItem(
					activity.playlist);

		}

		// nothing to parse when neither the network nor the cache had data
		if (activity.playlist != null && activity.playlist.getSecond() != null)
			activity.parseMusicList(activity.playlist.getSecond().toString());

		activity.musicAdapter.notifyDataSetChanged();

		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();

	}

}
