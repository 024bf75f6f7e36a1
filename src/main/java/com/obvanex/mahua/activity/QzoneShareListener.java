/*
 * Reports a QZONE share as a toast, treating status 200 as success and any other code as failure,
 * then deletes the stored QZONE authorization either way.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class QzoneShareListener implements SocializeListeners.SnsPostListener {
    private final Context context;
    final QzoneAuthListener parent;

    QzoneShareListener(final QzoneAuthListener parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public void onComplete(final SHARE_MEDIA platform, final int status, final SocializeEntity entity) {
        if (status == 200) {
            Toast.makeText(this.context, "分享成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.context, "分享失败", Toast.LENGTH_SHORT).show();
        }
        // Runs after either toast, so each completed share ends with a deleteOauth call, whose
        // result goes to the empty QzoneClientListener.
        SettingActivity.socialService.deleteOauth(this.context, SHARE_MEDIA.QZONE, new QzoneClientListener(this));
    }

    @Override
    public void onStart() {
    }
}
