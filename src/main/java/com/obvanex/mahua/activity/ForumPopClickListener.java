/*
 * Passes each title-bar click to the activity's changPopState along with the clicked view; this
 * listener keeps no state of its own.
 */
package com.obvanex.mahua.activity;

import android.view.View;

/**
 * 点击标题栏，显示或隐藏论坛分类弹出框
 */
class ForumPopClickListener implements View.OnClickListener {

    final ForumActivity activity;

    ForumPopClickListener(ForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.changPopState(v);
    }
}
