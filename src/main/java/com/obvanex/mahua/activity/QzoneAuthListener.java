/*
 * Authorization listener that, once a non-empty uid comes back, immediately posts a QZONE share
 * through SettingActivity's shared social service. QzoneShareListener reports that share and then
 * removes the authorization again. Start, error and cancel events are left empty, so a failed or
 * cancelled login shows no message.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class QzoneAuthListener implements SocializeListeners.UMAuthListener {
    private final Context context;

    QzoneAuthListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onStart(final SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(final Bundle bundle, final SHARE_MEDIA platform) {
        // A missing bundle or an empty uid is treated as a failed authorization and returns before
        // any share is attempted.
        if ((bundle == null) || TextUtils.isEmpty(bundle.getString("uid"))) {
            Toast.makeText(this.context, "授权失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("temp", "value = " + bundle.keySet());
        final String openId = bundle.getString("openid");
        final String uid = bundle.getString("uid");
        Log.i("temp", "token = " + openId);
        Log.i("temp", "uid = " + uid);
        SettingActivity.socialService.postShare(this.context, SHARE_MEDIA.QZONE, new QzoneShareListener(this, this.context));
    }

    @Override
    public void onError(final SocializeException exception, final SHARE_MEDIA platform) {
    }

    @Override
    public void onCancel(final SHARE_MEDIA platform) {
    }
}
