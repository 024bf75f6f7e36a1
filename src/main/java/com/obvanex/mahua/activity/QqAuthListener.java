/*
 * Receives the QZONE OAuth result started by QqBindClickListener. Success requires a non-null
 * bundle with a non-empty "uid"; then the "openid" value is stored under "qq_tokey" and the label
 * switches to the unbind text. The error, cancel and start callbacks only log.
 */
package com.obvanex.mahua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class QqAuthListener implements SocializeListeners.UMAuthListener {

    final QqBindClickListener owner;

    QqAuthListener(QqBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        Log.i("temp", "qqTokey  error");
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
            // only the keys are logged, the bundle carries the access token
            Log.i("temp", "value = " + value.keySet());
            String token = value.getString("openid");
            String uid = value.getString("uid");
            Log.i("temp", "token = " + token);
            Log.i("temp", "uid = " + uid);

            // Appending "" turns a null openid into the string "null", so after a success the
            // stored value is never empty and the next click in QqBindClickListener takes the
            // unbind path.
            owner.activity.prefs.edit().putString("qq_tokey", token + "").commit();
            owner.activity.qqText.setText("解绑");
            Toast.makeText(owner.activity.activityContext, "绑定成功.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.activity.activityContext, "授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Log.i("temp", "qqTokey  cancel");
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        Log.i("temp", "qqTokey  onStart");
    }
}
