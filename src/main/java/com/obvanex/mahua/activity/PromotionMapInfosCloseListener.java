/*
 * Click listener that finishes the map info activity it holds, closing that screen when its view
 * is clicked.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class PromotionMapInfosCloseListener implements android.view.View.OnClickListener {
    final PromotionMapInfosActivity activity;

    PromotionMapInfosCloseListener(PromotionMapInfosActivity promotionmapinfosactivity) {
        activity = promotionmapinfosactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
