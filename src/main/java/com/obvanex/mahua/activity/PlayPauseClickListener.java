package com.obvanex.mahua.activity;

import android.view.View;

import com.obvanex.mahua.R;
import com.obvanex.mahua.audio.AudioPlayer;

class PlayPauseClickListener implements View.OnClickListener {

	final MusicActivity activity;

	PlayPauseClickListener(MusicActivity musicActivity) {
		this.activity = musicActivity;
	}

	@Override
	public void onClick(View v) {
		// A press while playing halts playback; start runs only when the state is none of NONE,
		// PAUSED or IDLE, otherwise nothing happens.
		if (activity.player.isPlaying()) {
			activity.player.halt();

			// playButton may be null; the icon is then left alone.
			if (activity.playButton != null) {
				activity.playButton
						.setImageResource(R.drawable.selector_player_icon_play);
			}
		} else if (activity.player.getState() != AudioPlayer.STATE_NONE
				&& activity.player.getState() != AudioPlayer.STATE_PAUSED
				&& activity.player.getState() != AudioPlayer.STATE_IDLE) {
			activity.player.start(false);
			if (activity.playButton != null) {
				activity.playButton
						.setImageResource(R.drawable.selector_player_icon_pause);
			}
		}
	}
}
