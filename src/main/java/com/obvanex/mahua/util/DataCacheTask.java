/*
 * Runnable that deletes the cached data directory, then copies the bundled data assets back into
 * it, so no stale file outlives a refresh.
 */
package com.obvanex.mahua.util;

import android.content.Context;

class DataCacheTask implements Runnable {

    private final Context context;

    DataCacheTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void run() {
        FileUtil.deleteRecursive(CacheDirs.getSubDir(context, CacheDirs.dataDir));
        FileUtil.copyAssets(context, CacheDirs.dataDir, CacheDirs.getSubDir(context, CacheDirs.dataDir));
    }

}
