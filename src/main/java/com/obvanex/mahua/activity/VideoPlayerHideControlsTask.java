/*
 * Sleeps for 3000 ms on its own thread and then sends HIDE_CONTROL to the player's handler.
 */
package com.obvanex.mahua.activity;

import android.os.Message;

/**
 * 视频播放控制器隐藏任务
 *
 */
class VideoPlayerHideControlsTask implements Runnable {

	final VideoPlayerControlsToggleListener controller;
	
	VideoPlayerHideControlsTask(VideoPlayerControlsToggleListener controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(3000);
			controller.player.playerHandler.sendMessage(Message.obtain(
					controller.player.playerHandler, VideoPlayerMessageHandler.HIDE_CONTROL));
		} catch (InterruptedException e) {
			// If the thread is interrupted during the sleep, no message is sent and the controls
			// stay visible.
			e.printStackTrace();
		}
	}
	
}
