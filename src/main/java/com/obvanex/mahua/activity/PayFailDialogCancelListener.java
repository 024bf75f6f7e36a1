/*
 * Dismisses the payment-failure dialog that VipOtherHandler builds for message 404, leaving the
 * order unpaid.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

class PayFailDialogCancelListener implements DialogInterface.OnClickListener {
	final VipOtherHandler owner;
	PayFailDialogCancelListener(VipOtherHandler owner){
		this.owner=owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
