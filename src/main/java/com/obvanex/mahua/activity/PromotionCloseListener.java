/*
 * Click listener that closes the promotion screen by finishing the PromotionActivity it was built
 * with.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class PromotionCloseListener implements View.OnClickListener {
    final PromotionActivity activity;

    PromotionCloseListener(PromotionActivity promotionactivity) {
        activity = promotionactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
