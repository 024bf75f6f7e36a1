package com.obvanex.mahua.activity;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Receives the follow-up QZONE result; neither callback acts on it.
 */
class QzoneClientListener implements SocializeListeners.SocializeClientListener {
    final QzoneShareListener parent;

    QzoneClientListener(final QzoneShareListener qzoneSharelistener) {
        this.parent = qzoneSharelistener;
    }

    @Override
    public void onComplete(final int n, final SocializeEntity socializeEntity) {
    }

    @Override
    public void onStart() {
    }
}
