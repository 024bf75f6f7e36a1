/*
 * Retry button of VipOtherHandler's payment-failure dialog. Pressing it starts a RetryAlipayThread
 * with the same order JSON, status and type, so the outcome comes back to that handler as a new
 * message.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

class PayRetryDialogListener implements DialogInterface.OnClickListener {
	final VipOtherHandler owner;
	private final String orderText;
	private final int argStatus;
	private final int argType;
	PayRetryDialogListener(VipOtherHandler owner,String orderText,int argStatus,int argType){
		this.owner=owner;
		this.orderText=orderText;
		this.argStatus=argStatus;
		this.argType=argType;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		RetryAlipayThread pay = new RetryAlipayThread(this, orderText, argStatus, argType);
		pay.start();
	}}
