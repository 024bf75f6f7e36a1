/*
 * Retry button for a failed payment. It keeps the order JSON and both message arguments, and when
 * pressed it starts an MspRetryThread that pays the same order again off the main thread.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

class MspRetryClickListener implements DialogInterface.OnClickListener {
	final DiscountMessageHandler owner;
	private final String orderText;
	private final int argStatus;
	private final int argAction;
	MspRetryClickListener(DiscountMessageHandler owner,String orderText,int argStatus,int argAction){
		this.owner=owner;
		this.orderText=orderText;
		this.argStatus=argStatus;
		this.argAction=argAction;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		new MspRetryThread(this,orderText, argStatus, argAction).start();
	}
}
