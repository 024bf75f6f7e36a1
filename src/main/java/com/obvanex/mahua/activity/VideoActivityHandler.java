/*
 * Calls refreshContent on the video activity for every message it receives, whatever its what
 * value.
 */
package com.obvanex.mahua.activity;

import android.os.Handler;
import android.os.Message;

	/**
	 * 数据加载完成后刷新界面
	 */
	class VideoActivityHandler extends Handler {
		final VideoActivity activity;

		VideoActivityHandler(VideoActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.refreshContent();
		}
	}
