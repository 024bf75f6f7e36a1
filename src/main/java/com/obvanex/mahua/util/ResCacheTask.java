/*
 * Runnable that deletes the cached images directory, then copies the bundled image assets back
 * into it, so no stale file remains.
 */
package com.obvanex.mahua.util;

import android.content.Context;

class ResCacheTask implements Runnable {

    private final Context context;

    ResCacheTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void run() {
        FileUtil.deleteRecursive(CacheDirs.getSubDir(context, CacheDirs.imagesDir));
        FileUtil.copyAssets(context, CacheDirs.imagesDir, CacheDirs.getSubDir(context, CacheDirs.imagesDir));
    }

}
