/*
 * Shows the cover fetched by AsyncImageLoader, or the launcher icon when no bitmap comes back.
 */
package com.obvanex.mahua.audio;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.net.HttpRequestTask;

class ImageLoadCallback implements HttpRequestTask.ResultCallback {

	final AudioPanel panel;

	ImageLoadCallback(AudioPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onResult(Object result, Object key) {
		Bitmap bitmap = (Bitmap) result;
		// key must be the target ImageView; any other object throws ClassCastException.
		if (bitmap != null) {
			((ImageView) key).setImageBitmap(bitmap);
		} else {
			((ImageView) key).setImageResource(R.drawable.ic_launcher);
		}
	}

}
