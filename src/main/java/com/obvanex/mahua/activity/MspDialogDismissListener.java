/*
 * Dialog button handler for DiscountMessageHandler that only dismisses the dialog it is attached
 * to.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

class MspDialogDismissListener implements DialogInterface.OnClickListener {

	final DiscountMessageHandler owner;
	MspDialogDismissListener(DiscountMessageHandler owner){
		this.owner=owner;
	}
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}}
