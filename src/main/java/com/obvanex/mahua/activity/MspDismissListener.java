/*
 * Closes the dialog whose button was pressed; it holds its DiscountMessageHandler but does nothing
 * else with it.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

class MspDismissListener implements DialogInterface.OnClickListener {

	final DiscountMessageHandler owner;
	MspDismissListener(DiscountMessageHandler owner){
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
