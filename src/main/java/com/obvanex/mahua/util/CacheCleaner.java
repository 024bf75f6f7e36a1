/*
 * Empties the app's storage locations one file at a time: the internal cache, the external cache
 * when storage is mounted, the files directory, four fixed paths under the package's data
 * directory, the images and data sub-directories that CacheDirs resolves, and any paths the caller
 * passes in. Each public method builds a File and hands it to clearDirectory, which returns
 * quietly when the path is null, missing or not a directory. clearAll runs the four area methods
 * in turn and then clears each extra path.
 */
package com.obvanex.mahua.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheCleaner {
    /**
     * 清除缓存目录cache
     * /data/data/<package name>/cache
     * 
     * @param context
     */
    public static void clearCacheDir(Context context) {
        File dir = context.getCacheDir();
        clearDirectory(dir);
    }

    /**
     * 清楚应用相关的缓存目录[shared_prefs、数据库]
     * 
     * @param context
     */
    public static void clearAppData(Context context) {
        // These four paths are built from the fixed /data/data/<package> prefix, and
        // clearDirectory skips any that do not exist.
        File dir = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        clearDirectory(dir);
        dir = new File("/data/data/" + context.getPackageName() + "/app_databases");
        clearDirectory(dir);
        dir = new File("/data/data/" + context.getPackageName() + "/app_database");
        clearDirectory(dir);
        dir = new File("/data/data/" + context.getPackageName() + "/cache/webviewCacheChromium");
        clearDirectory(dir);

        // images
        dir = new File(CacheDirs.getSubDir(context, CacheDirs.imagesDir));
        clearDirectory(dir);
        // data
        dir = new File(CacheDirs.getSubDir(context, CacheDirs.dataDir));
        clearDirectory(dir);
    }

    /**
     * 删除数据库
     * 
     * @param context
     *            /data/data/<packagename>/databases
     * @param dbName
     */
    public static void deleteDatabase(Context context, String dbName) {
        context.deleteDatabase(dbName);
    }

    /**
     * 删除文件
     * 
     * @param context
     *            /data/data/<packagename>/files
     */
    public static void clearFilesDir(Context context) {
        File dir = context.getFilesDir();
        clearDirectory(dir);
    }

    /**
     * 清空外部缓存目录下的文件
     * 
     * @param context
     */
    public static void clearExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File dir = context.getExternalCacheDir();
            clearDirectory(dir);
        }
    }

    /**
     * 清楚目录下所有的文件
     * 
     * @param path
     */
    public static void clearPath(String path) {
        File dir = new File(path);
        clearDirectory(dir);
    }

    /**
     * 清理缓存、外部缓存、应用数据、files目录以及指定目录下的文件
     * 
     * @param context
     * @param extraPaths
     */
    public static void clearAll(Context context, String... extraPaths) {
        clearCacheDir(context);
        clearExternalCache(context);
        clearAppData(context);
        clearFilesDir(context);

        // extraPaths may be empty, and each entry is cleared the same way as in clearPath.
        for (String path : extraPaths) {
            clearPath(path);
        }
    }

    /**
     * Works one level deep only. File.delete removes files and empty sub-directories, so anything
     * nested inside a non-empty sub-directory stays.
     */
    private static void clearDirectory(File dir) {
        if (null == dir || !dir.exists() || !dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();
        for (File f : files) {
            f.delete();
        }
    }

}
