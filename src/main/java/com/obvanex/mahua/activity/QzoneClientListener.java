/*
 * Callback for removing the QZONE authorization after a share; both of its events are empty, so
 * the outcome of that removal is ignored.
 */
package com.obvanex.mahua.activity;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class QzoneClientListener implements SocializeListeners.SocializeClientListener {
    final QzoneShareListener parent;

    QzoneClientListener(final QzoneShareListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(final int status, final SocializeEntity entity) {
    }

    @Override
    public void onStart() {
    }
}
