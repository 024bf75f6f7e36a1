/*
 * Chooses binding or unbinding for the SINA platform from the "sina_tokey" preference. An empty
 * value starts OAuth with SinaAuthListener; anything else opens a confirmation whose confirm
 * button runs SinaUnbindConfirmListener. No installed-client check comes first.
 */
package com.obvanex.mahua.activity;

import android.app.AlertDialog.Builder;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.socialize.bean.SHARE_MEDIA;

class SinaBindClickListener implements OnClickListener {

    final ShareBangActivity activity;

    SinaBindClickListener(ShareBangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The preference is read fresh on each click, so results written by the auth and unbind
        // callbacks are seen.
        activity.sinaToken = activity.prefs.getString("sina_tokey", "");

        if (activity.sinaToken.equals("")) {// 绑定
            Log.i("temp", "sina_tokey == 空,   绑定");
            activity.socialService.doOauthVerify(activity.activityContext, SHARE_MEDIA.SINA, new SinaAuthListener(this));
        } else {// 解绑
            Log.i("temp", "sina_tokey != 空,   解绑");
            Builder dialog = new Builder(activity.activityContext);
            dialog.setMessage("解除绑定?");
            dialog.setPositiveButton("取消", new SinaUnbindCancelListener(this));
            dialog.setNegativeButton("确定", new SinaUnbindConfirmListener(this));
            dialog.create().show();
        }
    }
}
