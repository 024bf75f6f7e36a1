package com.obvanex.mahua.activity;

import android.view.View;
import android.widget.Toast;

/**
 * Posts the editor's text as a "video" comment through postComment unless it is blank; input that
 * is empty or only whitespace shows a toast instead. The untrimmed text is what gets posted.
 */
class VideoPlayerCommentSendListener implements View.OnClickListener {

	final VideoPlayer player;

	VideoPlayerCommentSendListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		if (player.commentEdit.getText().toString().trim().equals("")) {
			Toast toast = Toast.makeText(player.activityContext,
					"请输入内容", 1200);
			toast.show();
		} else {
			player.postComment(player.commentEdit.getText().toString(), "video");
		}
	}
}
