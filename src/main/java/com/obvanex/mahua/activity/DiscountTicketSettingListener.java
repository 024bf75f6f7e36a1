package com.obvanex.mahua.activity;

import android.view.View;

/**
 * 设置点击事件
 */
class DiscountTicketSettingListener implements View.OnClickListener {

    final DiscountGetTicketActivity activity;
    DiscountTicketSettingListener(DiscountGetTicketActivity activity) {
        this.activity = activity;
    }


    /**
     * Opens SettingActivity's share dialog with this activity's context. The clicked view is not
     * used.
     */
    @Override
    public void onClick(View v) {

        SettingActivity.showShareDialog(activity.context);


    }
}
