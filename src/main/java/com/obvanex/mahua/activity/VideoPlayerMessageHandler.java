/*
 * Handles two kinds of VideoPlayer work: preparing a reply to a comment, and resizing the surface
 * view so the video keeps its aspect ratio inside topLayout. Only the private codes REPLY_COMMENT,
 * TOGGLE_FULL and CB_UNFULL are switched on here. The public codes name messages that
 * VideoPlayerProgressHandler switches on. Both resize cases share one fit rule, which changes a
 * single dimension of the surface's layout params unless the aspect ratios match exactly.
 */
package com.obvanex.mahua.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

/**
 * VideoPlayer的消息处理器，负责处理评论回复和视频画面尺寸
 *
 */
class VideoPlayerMessageHandler extends Handler {

	final VideoPlayer player;

	VideoPlayerMessageHandler(VideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}

	/**
	 * The public codes share values with the private ones (2, 3 and 4 occur in both sets), so what
	 * a message does depends on which handler receives it.
	 */
	private static final int REPLY_COMMENT = 2;
	private static final int TOGGLE_FULL = 3;
	private static final int CB_UNFULL = 4;
	public static final int UPDATE_TIME_VALUE = 0;
	public static final int HIDE_CONTROL = 4;
	public static final int READY_PLAY = 1;
	public static final int BUFFER_ERROR = 2;
	public static final int PLAY_COMPLETE = 3;
	@Override
	public void handleMessage(Message msg) {

		// The cast requires the surface view to sit in a RelativeLayout. The params object is
		// edited in place and set back at the end of each resize case.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player.surfaceView
				.getLayoutParams();
		switch (msg.what) {
		case REPLY_COMMENT:
			String[] reply = (String[]) msg.obj;
			// msg.obj must be a String array of at least three entries: parent id, replier name
			// and quoted text. For {"12", "u", "hi"}, the suffix becomes "//<span class= replyer
			// >@u</span>hi" and parentId becomes "12". An empty third entry leaves no suffix.
			player.commentSuffix = "//<span class= replyer >@" + reply[1]
					+ "</span>" + reply[2];
			if (reply[2].equals("")) {
				player.commentSuffix = "";
			}
			player.parentId = reply[0];
			player.commentEdit.clearFocus();
			player.commentEdit.requestFocus();
			player.commentEdit.setText("");
			player.commentText.setText("回复");
			break;
		case TOGGLE_FULL:
			int videoWidth = player.mediaPlayer.getVideoWidth();
			int videoHeight = player.mediaPlayer.getVideoHeight();
			int areaWidth = player.topLayout.getWidth();
			int areaHeight = player.topLayout.getHeight();
			// Comparing cross products compares the two aspect ratios without division. For a
			// 1280x720 video in a 1080x1920 area, 1280*1920 > 1080*720, so the height becomes
			// 720*1080/1280 = 607 (truncated) and the width keeps its previous value. While the
			// video size is still 0x0, both products are 0 and the surface fills the area.
			if (videoWidth * areaHeight > areaWidth * videoHeight) {
				params.height = videoHeight * areaWidth / videoWidth;
			} else if (videoWidth * areaHeight < areaWidth * videoHeight) {
				params.width = videoWidth * areaHeight / videoHeight;
			} else {
				params.height = areaHeight;
				params.width = areaWidth;
			}
			player.surfaceView.setLayoutParams(params);

			break;
		case CB_UNFULL:
			// This uses the same fit rule as TOGGLE_FULL, measured against topLayout's size at the
			// moment this message runs.
			int fullscreenVideoWidth = player.mediaPlayer.getVideoWidth();
			int fullscreenVideoHeight = player.mediaPlayer.getVideoHeight();
			int fullscreenAreaWidth = player.topLayout.getWidth();
			int fullscreenAreaHeight = player.topLayout.getHeight();
			if (fullscreenVideoWidth * fullscreenAreaHeight > fullscreenAreaWidth * fullscreenVideoHeight) {
				params.height = fullscreenVideoHeight * fullscreenAreaWidth / fullscreenVideoWidth;
			} else if (fullscreenVideoWidth * fullscreenAreaHeight < fullscreenAreaWidth
					* fullscreenVideoHeight) {
				params.width = fullscreenVideoWidth * fullscreenAreaHeight / fullscreenVideoHeight;
			}
			else{
				params.height = fullscreenAreaHeight;
				params.width = fullscreenAreaWidth;
			}
			player.surfaceView.setLayoutParams(params);
			break;
		default:
			break;
		}
	}

}
