package com.obvanex.mahua.activity;

import android.content.DialogInterface;

/**
 * ForumInfosActivity的对话框空事件处理器
 *
 */
class ForumInfosNoopDialogListener implements DialogInterface.OnClickListener {

	final ForumInfosActivity activity;
	
	ForumInfosNoopDialogListener(ForumInfosActivity activity){
		this.activity = activity;
	}
	
	/**
	 * The click only closes the dialog and keeps the typed text.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
