/*
 * Follows the QZONE deleteOauth call. onStart shows the loading dialog; onComplete clears the
 * "qq_tokey" preference and the cached qqToken, resets the label to the bind text, shows a toast
 * and closes the dialog.
 */
package com.obvanex.mahua.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class QqUnbindClientListener implements SocializeListeners.SocializeClientListener {

    final QqUnbindConfirmListener owner;

    QqUnbindClientListener(QqUnbindConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.owner.activity.loadingDialog.show();
    }

    @Override
    public void onComplete(int status, SocializeEntity entity) {
        // status is never checked, so any completion resets the local binding; the activity is
        // reached through QqUnbindConfirmListener and then QqBindClickListener.
        owner.owner.activity.prefs.edit().putString("qq_tokey", "").commit();
        owner.owner.activity.qqToken = "";
        owner.owner.activity.qqText.setText("绑定");
        Toast.makeText(owner.owner.activity.activityContext, "解绑成功", Toast.LENGTH_SHORT).show();
        owner.owner.activity.loadingDialog.dismiss();
    }
}
