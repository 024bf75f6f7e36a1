/*
 * A Handler for VideoFragment whose handleMessage is empty, so every message it receives is
 * dropped.
 */
package com.obvanex.mahua.e;

import android.os.Handler;
import android.os.Message;

class VideoHandler extends Handler {
    final VideoFragment fragment;

    VideoHandler(VideoFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

	}

}
