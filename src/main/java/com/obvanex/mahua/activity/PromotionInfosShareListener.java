/*
 * Shows SettingActivity's share dialog on the promotion activity's context each time the share
 * control is clicked; the clicked view is ignored.
 */
package com.obvanex.mahua.activity;

import android.view.View;

    //点击分享的监听
    class PromotionInfosShareListener implements View.OnClickListener {
        final PromotionInfosActivity activity;

        PromotionInfosShareListener(PromotionInfosActivity promotioninfosactivity) {
            activity = promotioninfosactivity;
        }

        @Override
        public void onClick(View view) {
            SettingActivity.showShareDialog(activity.context);
        }
    }
