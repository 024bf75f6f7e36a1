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

		// This cast holds only while surfaceView sits in a RelativeLayout. The same params object
		// is edited and then set back on the view.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player.surfaceView
				.getLayoutParams();
		switch (msg.what) {
		case REPLY_COMMENT:
			// Expects at least three strings: the parent id, the name being replied to, and the
			// reply text.
			String[] params1 = (String[]) msg.obj;
			player.commentSuffix = "//<span class= replyer >@" + params1[1]
					+ "</span>" + params1[2];
			// An empty reply text drops the whole suffix, including the @name part.
			if (params1[2].equals("")) {
				player.commentSuffix = "";
			}
			player.parentId = params1[0];
			player.titleEdit.clearFocus();
			player.titleEdit.requestFocus();
			player.titleEdit.setText("");
			player.commentText.setText("回复");
			break;
		case TOGGLE_FULL:
			int videoWidth = player.mediaPlayer.getVideoWidth();
			int videoHeight = player.mediaPlayer.getVideoHeight();
			int currentWidth = player.topLayout.getWidth();
			int currentHegiht = player.topLayout.getHeight();
			// Cross-multiplying compares aspect ratios without dividing. Example: a 640x360 video
			// in a 1080x1080 area is wider, so height = 360*1080/640 = 607.
			if (videoWidth * currentHegiht > currentWidth * videoHeight) {
				params.height = videoHeight * currentWidth / videoWidth;
			} else if (videoWidth * currentHegiht < currentWidth * videoHeight) {
				params.width = videoWidth * currentHegiht / videoHeight;
			} else {
				params.height = currentHegiht;
				params.width = currentWidth;
			}
			player.surfaceView.setLayoutParams(params);

			break;
		case CB_UNFULL:
			int videoWidth2 = player.mediaPlayer.getVideoWidth();
			int videoHeight2 = player.mediaPlayer.getVideoHeight();
			int currentWidth2 = player.topLayout.getWidth();
			int currentHegiht2 = player.topLayout.getHeight();
			if (videoWidth2 * currentHegiht2 > currentWidth2 * videoHeight2) {
				params.height = videoHeight2 * currentWidth2 / videoWidth2;
			} else if (videoWidth2 * currentHegiht2 < currentWidth2
					* videoHeight2) {
				params.width = videoWidth2 * currentHegiht2 / videoHeight2;
			}
			else{
				params.height = currentHegiht2;
				params.width = currentWidth2;
			}
			player.surfaceView.setLayoutParams(params);
			break;
		default:
			break;
		}
	}

}
