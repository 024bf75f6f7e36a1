/*
 * Handles binding for the QZONE platform. It first requires the "com.tencent.mobileqq" package to
 * be installed, then reads "qq_tokey". An empty value starts OAuth with QqAuthListener; a
 * non-empty one opens a confirmation whose confirm button runs QqUnbindConfirmListener.
 */
package com.obvanex.mahua.activity;

import android.app.AlertDialog.Builder;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

class QqBindClickListener implements OnClickListener {

    final ShareBangActivity activity;

    QqBindClickListener(ShareBangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean appInstalled = SettingActivity.isAppInstalled(activity.activityContext, "com.tencent.mobileqq");
        if (!appInstalled) {
            Toast.makeText(activity.activityContext, "未安装QQ客户端", 1500).show();
        } else {

            // Re-reading prefs on every click keeps qqToken in step with the writes made by
            // QqAuthListener and QqUnbindClientListener.
            activity.qqToken = activity.prefs.getString("qq_tokey", "");
            Log.i("temp", "qqTokey  !=" + activity.qqToken);
            if (activity.qqToken.equals("")) {// 绑定
                activity.socialService.doOauthVerify(activity.activityContext, SHARE_MEDIA.QZONE, new QqAuthListener(this));
            } else {// 解绑

                Builder dialog = new Builder(activity.activityContext);
                dialog.setMessage("是否解除绑定?");
                dialog.setPositiveButton("取消", new QqUnbindCancelListener(this));
                dialog.setNegativeButton("确定", new QqUnbindConfirmListener(this));
                dialog.create().show();
            }
        }
    }
}
