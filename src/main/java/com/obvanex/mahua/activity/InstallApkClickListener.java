/*
 * Starts the system installer for alipay_msp.apk in the app's private files, the same file name
 * VipOtherHandler copies the bundled asset to.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class InstallApkClickListener implements DialogInterface.OnClickListener {
	final DiscountMessageHandler owner;
	InstallApkClickListener(DiscountMessageHandler owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent=new Intent(Intent.ACTION_VIEW);
		// The new-task flag is needed when the context that starts the intent is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(
				Uri.fromFile(owner.activity.activityContext.getFileStreamPath("alipay_msp.apk")), "application/vnd.android.package-archive");
		owner.activity.activityContext.startActivity(intent);
	}
}
