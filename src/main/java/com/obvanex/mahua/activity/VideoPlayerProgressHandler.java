/*
 * Drives the player's time labels, seek bar and control visibility from messages whose codes are
 * defined in VideoPlayerMessageHandler. A progress update also refreshes the total duration by
 * falling through into the READY_PLAY case. A buffer error hides the progress bar if it is shown,
 * playback completion pins the seek bar, and HIDE_CONTROL hides the controls that
 * VideoPlayerControlsToggleListener shows.
 */
package com.obvanex.mahua.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * 视频进度条的更新处理器
 *
 */
class VideoPlayerProgressHandler extends Handler {

	final VideoPlayer player;
	
	VideoPlayerProgressHandler(VideoPlayer player){
		this.player = player;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case VideoPlayerMessageHandler.UPDATE_TIME_VALUE:
			// With no media player, isPlaying is cleared, which lets a later play press start a
			// new progress thread.
			if (player.mediaPlayer == null) {
				player.isPlaying = false;
				break;
			}
			// A paused player returns here, which also skips the duration refresh in the
			// fall-through case.
			if (!player.mediaPlayer.isPlaying()) {
				return;
			}
			player.isPlaying = true;
			int currentProgress = player.mediaPlayer
					.getCurrentPosition();
			int totalDuration = player.mediaPlayer
					.getDuration();
			int maxProgress = player.seekBar.getMax();

			player.currentText.setText(player.formatTime(player.mediaPlayer
					.getCurrentPosition()));
			// The position is scaled to the bar's range by multiplying first. For example, 30000
			// ms out of 120000 ms on a bar with max 100 gives 30000*100/120000 = 25.
			player.seekBar
					.setProgress(currentProgress * maxProgress
							/ totalDuration);
			// 继续刷新总时长
		case VideoPlayerMessageHandler.READY_PLAY:
			if (player.mediaPlayer != null) {
				// The duration in milliseconds is stored through setHeight and shown as formatted
				// text.
				player.videoInfo.setHeight(player.mediaPlayer.getDuration());
				player.totalText.setText(player.formatTime(player.mediaPlayer
						.getDuration()));
			}
			break;

		case VideoPlayerMessageHandler.BUFFER_ERROR:
			Toast.makeText(player.context, "资源加载出错",
					Toast.LENGTH_SHORT).show();
			if (player.progressBar.isShown()) {
				player.progressBar.setVisibility(View.GONE);
			}
			break;

		case VideoPlayerMessageHandler.PLAY_COMPLETE:
			
			// The value 100 is set without reading getMax().
			player.seekBar.setProgress(100);
			break;

		case VideoPlayerMessageHandler.HIDE_CONTROL://隐藏
			player.playButton.setVisibility(View.GONE);
			player.selectLayout.setVisibility(View.GONE);
			player.currentText.setVisibility(View.GONE);
			player.totalText.setVisibility(View.GONE);
			player.topTitleLayout.setVisibility(View.GONE);
			// Setting controlsShown to false marks the controls as hidden, which matches the toggle
			// listener's use of the flag.
			player.controlsShown = false;
			break;
		default:
			break;
		}
	}
	
}
