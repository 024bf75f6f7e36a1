/*
 * On confirmation, requests deletion of the SINA authorization and hands SinaUnbindClientListener
 * the job of clearing local state once socialService reports completion.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;

class SinaUnbindConfirmListener implements android.content.DialogInterface.OnClickListener {

    final SinaBindClickListener owner;

    SinaUnbindConfirmListener(SinaBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.socialService.deleteOauth(owner.activity.activityContext, SHARE_MEDIA.SINA, new SinaUnbindClientListener(this));
    }
}
