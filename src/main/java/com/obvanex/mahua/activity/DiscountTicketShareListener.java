/*
 * Opens SettingActivity's share dialog with the ticket activity's context whenever the share
 * button is clicked.
 */
package com.obvanex.mahua.activity;

import android.view.View;

/**
 * 分享点击事件
 */
class DiscountTicketShareListener implements View.OnClickListener {

    final DiscountGetTicketActivity activity;
    DiscountTicketShareListener(DiscountGetTicketActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        SettingActivity.showShareDialog(activity.context);


    }
}
