/*
 * Answers a dialog's confirm button by opening the system package installer on an APK file kept in
 * the app's private files directory.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class InstallDialogConfirmListener implements DialogInterface.OnClickListener {
	final VipOtherHandler owner;
	InstallDialogConfirmListener(VipOtherHandler owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent=new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the start goes through a context reached via the handler,
		// which need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(
				Uri.fromFile(owner.owner.context.getFileStreamPath("alipay_msp.apk")), "application/vnd.android.package-archive");
		owner.owner.context.startActivity(intent);
	}
}
