/*
 * Share listener that reports the outcome as a toast once posting finishes: code 200 counts as
 * success and every other code as failure. Nothing happens when posting starts.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareToastListener implements SocializeListeners.SnsPostListener {
    private final Context context;

    ShareToastListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int stCode, SocializeEntity socializeentity) {
        if (stCode == 200)
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }
}
