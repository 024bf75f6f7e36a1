/*
 * Runnable that runs the upgrade check while holding the given lock. The cache rebuilds it starts
 * keep running after the lock is released.
 */
package com.obvanex.mahua.util;

import android.content.Context;

class UpgradeTask implements Runnable {

    private final Object lock;
    private final Context context;

    UpgradeTask(Object lock, Context ctx) {
        this.lock = lock;
        this.context = ctx;
    }

    @Override
    public void run() {
        synchronized (lock) {
            ResourceUpgrader.checkUpgrade(context);
        }

    }

}
