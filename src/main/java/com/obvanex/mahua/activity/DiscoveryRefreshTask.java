/*
 * Runs AppConfig.checkForUpdate off the UI thread, using the discovery activity's context, which
 * it reaches through the refresh listener that created it.
 */
package com.obvanex.mahua.activity;

import com.obvanex.mahua.util.AppConfig;

class DiscoveryRefreshTask implements Runnable {

    final DiscoveryRefreshListener refreshListener;
    DiscoveryRefreshTask(DiscoveryRefreshListener refreshListener) {

        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        AppConfig.checkForUpdate(refreshListener.activity.context);
    }
}
