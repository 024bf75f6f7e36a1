package com.obvanex.mahua.activity;

import android.content.Intent;
import android.view.View;

import com.obvanex.mahua.R;
import com.obvanex.mahua.util.AppConfig;

/**
 * 论坛发帖按钮：已登录时打开发帖页面，未登录时先打开登录页面
 */
class ForumPostClickListener implements View.OnClickListener {

    final ForumActivity activity;

    ForumPostClickListener(ForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // A topic is published under the member id, so without a login VipLoginActivity opens
        // with the login URL and type 1, as for "my topics".
        if (!AppConfig.isLoggedIn) {
            intent.setClass(activity.context, VipLoginActivity.class);
            intent.putExtra("url", AppConfig.getAppFrontUrl(activity.context, R.string.user_login_link));
            intent.putExtra("type", 1);
        } else {
            intent.setClass(activity.context, PublshContentActivity.class);
        }
        activity.context.startActivity(intent);
    }
}
