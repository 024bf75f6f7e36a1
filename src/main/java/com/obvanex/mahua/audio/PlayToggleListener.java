/*
 * Toggles playback from the panel's play button and swaps its icon.
 */
package com.obvanex.mahua.audio;

import android.view.View;

import com.obvanex.mahua.R;

class PlayToggleListener implements View.OnClickListener {

	final AudioPanel panel;

	PlayToggleListener(AudioPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		// Playing or paused tracks are halted; of the shown states only STOPPING, set by halt,
		// reaches the resume branch, and clicks in NONE or IDLE do nothing.
		if (panel.player.isPlaying()) {
			panel.player.halt();
			if (panel.playButton != null) {
				panel.playButton
						.setImageResource(R.drawable.selector_player_icon_play);
			}
		} else if (panel.player.getState() != AudioPlayer.STATE_NONE
				&& panel.player.getState() != AudioPlayer.STATE_PAUSED
				&& panel.player.getState() != AudioPlayer.STATE_IDLE
				) {
			panel.player.start(false);
			if (panel.playButton != null) {
				panel.playButton
						.setImageResource(R.drawable.selector_player_icon_pause);
			}
		}
	}

}
