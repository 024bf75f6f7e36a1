/*
 * Runs one action on a download row, chosen by the action code given at construction. Code 0
 * plays, halts or resumes the row's track, depending on the activity's play status and on whether
 * the row's id matches the current song. Codes 1 and 3 both queue the track with the download
 * service and swap the row's control layout for its middle layout; they differ only in the order
 * of those steps.
 */
package com.obvanex.mahua.activity;

import android.util.Log;
import android.view.View;

import com.obvanex.mahua.api.Util_API;
import com.obvanex.mahua.model.AudioTrack;
import com.obvanex.mahua.service.DownloadService;

class ItemActionClickListener implements View.OnClickListener {

	final MusicDownloadActivity.DownloadAdapter adapter;
	private final int action;
	private final AudioTrack music;
	private final MusicDownloadActivity.ViewHolder holder;

	ItemActionClickListener(MusicDownloadActivity.DownloadAdapter downloadAdapter, int action,
			AudioTrack music, MusicDownloadActivity.ViewHolder holder) {
		this.adapter = downloadAdapter;
		this.action = action;
		this.music = music;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Any action code other than 0, 1 or 3 reaches no case and does nothing.
		switch (action) {
		case 0:
			String url = music.getUrl();
			String title = music.getBaseName();
			String file = music.getLocalPath(adapter.activity.context);
			String subtitles = music.getCategory();
			String id = music.getType() + "";
			// The shared SONGID is set before the status switch, so the comparisons below test
			// this row's id.
			Util_API.SONGID = id;
			Log.i("temp", "get id = " + id);
			// toggle the current song, otherwise start the selected one
			switch (adapter.activity.getPlayStatus()) {
			case -1:
				adapter.activity.playerHelper.bind(url, title, file,
						subtitles, id);
				break;
			case 0:
				adapter.activity.playerHelper.bind(url, title, file,
						subtitles, id);
				break;
			// Status 1 with this row's song halts playback; with any other song, this row's track
			// is bound instead.
			case 1:
				if (adapter.activity.playManager.getCurrentSong().getSortKey()
						.equals(Util_API.SONGID)) {
					adapter.activity.playManager.halt();
				} else
					adapter.activity.playerHelper.bind(url, title, file,
							subtitles, id);
				break;
			// Status 2 with this row's song calls start(false); otherwise this row's track is
			// bound. Any status outside -1 to 2 binds nothing.
			case 2:
				if (adapter.activity.playManager.getCurrentSong().getSortKey()
						.equals(Util_API.SONGID)) {
					adapter.activity.playManager.start(false);
				} else
					adapter.activity.playerHelper.bind(url, title, file,
							subtitles, id);
				break;
			}
			adapter.notifyDataSetChanged();
			break;
		case 1:
			DownloadService.addMusicItem(music, false);
			holder.controlLayout.setVisibility(View.GONE);
			holder.middleLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.controlLayout.setVisibility(View.GONE);
			holder.middleLayout.setVisibility(View.VISIBLE);
			DownloadService.addMusicItem(music, false);
			break;
		}
	}

}
