/*
 * Finishes the player activity when any button of the dialog it is attached to is pressed.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

/**
 * VideoPlayer的对话框完成事件处理器
 *
 */
class VideoPlayerFinishDialogListener implements DialogInterface.OnClickListener {

	final VideoPlayer player;
	
	VideoPlayerFinishDialogListener(VideoPlayer player){
		this.player = player;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		player.finish();
	}

}
