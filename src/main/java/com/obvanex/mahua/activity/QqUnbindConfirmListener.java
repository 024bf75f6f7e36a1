/*
 * On confirmation, asks socialService to delete the QZONE authorization and hands
 * QqUnbindClientListener the job of clearing local state; this listener changes nothing itself.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;

class QqUnbindConfirmListener implements android.content.DialogInterface.OnClickListener {

    final QqBindClickListener owner;

    QqUnbindConfirmListener(QqBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.socialService.deleteOauth(owner.activity.activityContext, SHARE_MEDIA.QZONE, new QqUnbindClientListener(this));
    }
}
