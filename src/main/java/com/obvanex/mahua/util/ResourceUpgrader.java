/*
 * Compares the bundled resource version with the one saved in a "version" JSON file in the cache
 * root. When the bundled one is higher, it copies the resource list, saves the new version and
 * starts separate threads that rebuild the data and image caches. checkUpgradeAsync runs that
 * check on a new thread holding a caller-supplied lock. upgrading is volatile so other threads see
 * it once an upgrade begins.
 */
package com.obvanex.mahua.util;

import android.content.Context;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceUpgrader {

    private static final String VERSION_KEY = "version";
    public static volatile boolean upgrading = false;

    private static int getNewVersion(Context ctx) {
        return 0;
    }

    /**
     * A missing file, unparsable JSON or an absent key yields 0. A file holding {"versionCode":3}
     * yields 3.
     */
    private static int getSavedVersion(Context ctx) {
        int version = 0;
        String versionStr = FileUtil.readFileIn(CacheDirs.getSubDir(ctx, ""), VERSION_KEY);
        if (versionStr != null) {
            JSONObject versionJson = JsonUtil.parseJsonObject(versionStr);
            if (versionJson != null) {
                version = JsonUtil.optInt(versionJson, "versionCode", 0);
            }
        }

        return version;
    }

    /**
     * Writes {"versionCode":N}, the same shape getSavedVersion reads back.
     */
    private static void saveVersion(Context ctx, int versionCode) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("versionCode", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FileUtil.writeString(CacheDirs.getSubDir(ctx, ""), VERSION_KEY, jObj.toString());
    }

    public static void checkUpgradeAsync(Context ctx, Object lock) {
        new Thread(new UpgradeTask(lock, ctx)).start();
    }

    /**
     * The new version is saved before the cache threads finish. The two cache threads run
     * concurrently and independently of each other, and this method returns without waiting for
     * them.
     */
    static void checkUpgrade(Context ctx) {
        if (getNewVersion(ctx) > getSavedVersion(ctx)) {
            upgrading = true;
            FileUtil.copyAssets(ctx, "resList", CacheDirs.getSubDir(ctx, "") + File.separator + "resList");
            saveVersion(ctx, getNewVersion(ctx));

            startDataCacheTask(ctx);
            startResCacheTask(ctx);
        }
    }

    private static void startResCacheTask(Context ctx) {
        new Thread(new ResCacheTask(ctx)).start();
    }

    private static void startDataCacheTask(Context ctx) {
        new Thread(new DataCacheTask(ctx)).start();
    }

}
