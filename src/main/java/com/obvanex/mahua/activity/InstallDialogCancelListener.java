/*
 * Dismisses the install prompt shown by VipOtherHandler, so nothing is installed and no payment
 * starts.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

class InstallDialogCancelListener implements DialogInterface.OnClickListener {
	final VipOtherHandler owner;
	InstallDialogCancelListener(VipOtherHandler owner){
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}};
