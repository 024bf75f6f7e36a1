/*
 * Serves as a dialog button listener that does nothing, so pressing the button only closes the
 * dialog.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

/**
 * VideoPlayer的对话框空事件处理器
 *
 */
class VideoPlayerNoopDialogListener implements DialogInterface.OnClickListener {

	final VideoPlayer player;
	
	VideoPlayerNoopDialogListener(VideoPlayer player){
		this.player = player;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
