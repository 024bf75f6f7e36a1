package com.obvanex.mahua.activity;

import android.content.DialogInterface;

/**
 * ForumInfosActivity的对话框退出事件处理器
 *
 */
class ForumInfosExitDialogListener implements DialogInterface.OnClickListener {

	final ForumInfosActivity activity;
	
	ForumInfosExitDialogListener(ForumInfosActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Leaves the topic and discards what was typed.
		activity.finish();
	}

}
