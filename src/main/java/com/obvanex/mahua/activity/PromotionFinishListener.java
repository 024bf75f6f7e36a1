/*
 * Closes the promotion activity when the attached view is clicked.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class PromotionFinishListener implements View.OnClickListener {

	final PromotionActivity activity;

	PromotionFinishListener(PromotionActivity promotionActivity) {
		this.activity = promotionActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
