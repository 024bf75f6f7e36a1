/*
 * Receives the SINA OAuth result started by SinaBindClickListener. Success requires a non-null
 * bundle with a non-empty "uid"; then the "access_key" value is stored under "sina_tokey" and the
 * label switches to the unbind text. The error, cancel and start callbacks are empty.
 */
package com.obvanex.mahua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class SinaAuthListener implements SocializeListeners.UMAuthListener {

    final SinaBindClickListener owner;

    SinaAuthListener(SinaBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
            // only the keys are logged, the bundle carries the access token
            Log.i("temp", "value = " + value.keySet());
            String token = value.getString("access_key");
            String uid = value.getString("uid");
            // Only whether a token arrived is logged: any non-empty value appears as "***".
            Log.i("temp", "token = " + (TextUtils.isEmpty(token) ? "" : "***"));
            Log.i("temp", "uid = " + uid);

            // A null access_key becomes the string "null" here, which still reads as bound on the
            // next click in SinaBindClickListener.
            owner.activity.prefs.edit().putString("sina_tokey", token + "").commit();
            owner.activity.sinaText.setText("解绑");
            Toast.makeText(owner.activity.activityContext, "绑定成功.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.activity.activityContext, "授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }
}
