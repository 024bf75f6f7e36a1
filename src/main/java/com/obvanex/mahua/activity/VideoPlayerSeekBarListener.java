/*
 * Seeks the media player only when the user lifts a finger from the seek bar; progress changes
 * while dragging are ignored.
 */
package com.obvanex.mahua.activity;

import android.widget.SeekBar;

/**
 * 播放条改变事件处理器
 *
 */
class VideoPlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final VideoPlayer player;

	VideoPlayerSeekBarListener(VideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The bar position is mapped back to milliseconds by multiplying before dividing. For
		// example, progress 50 on max 100 with a 200000 ms duration seeks to 100000 ms.
		int currentProgress = player.seekBar.getProgress() 
				* player.mediaPlayer.getDuration() / player.seekBar.getMax();
		player.mediaPlayer.seekTo(currentProgress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

}
