/*
 * Receives a downloaded cover image, stores it as JPEG bytes on the player's videoInfo, and caches
 * the bitmap in ImageCache under the player's playUrl.
 */
package com.obvanex.mahua.activity;

import android.graphics.Bitmap;

import com.obvanex.mahua.net.BitmapDownloadTask;
import com.obvanex.mahua.util.ImageCache;

/**
 * 封面图片下载回调处理，用于设置视频封面
 *
 */
class VideoPlayerBitmapCallback implements BitmapDownloadTask.ResultListener {

	final VideoPlayer player;

	VideoPlayerBitmapCallback(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onResult(Object imgObj) {
		Bitmap bitmap = (Bitmap) imgObj;
		// A null result is skipped. Casting null to Bitmap cannot throw, so placing the cast ahead
		// of the check is harmless.
		if (imgObj != null) {
			player.videoInfo.setImageData(player.videoInfo.toJpegBytes(bitmap));
			ImageCache imageCache = ImageCache.getInstance(player.context);
			imageCache.putBitmap(player.playUrl, bitmap);// 对封面图片进行缓存
		}
	}

}
