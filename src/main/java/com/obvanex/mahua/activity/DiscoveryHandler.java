/*
 * Handler tied to a DiscoveryActivity whose handleMessage is empty, so a message posted to it has
 * no effect.
 */
package com.obvanex.mahua.activity;

import android.os.Handler;
import android.os.Message;

class DiscoveryHandler extends Handler {
    final DiscoveryActivity activity;

    DiscoveryHandler(DiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
