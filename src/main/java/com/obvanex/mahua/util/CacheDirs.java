/*
 * Resolves and creates the app's cache directories and deletes files under them. On each call,
 * getSubDir and getPublicDir pick a base: a folder named by the cache_dir_name string resource on
 * external storage when it is mounted, and the app's internal files directory otherwise. They then
 * append the sub-directory name and create the result with mkdirs. The static name fields are the
 * sub-directory names callers pass in. listFiles collects regular files recursively, and deleteAll
 * and clearTempDir delete what it finds.
 */
package com.obvanex.mahua.util;

import android.content.Context;
import android.os.Environment;

import com.obvanex.mahua.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheDirs {

    public static String tempDir = "temp";
    public static String publicDir = "public";
    public static String imagesDir = "images";
    public static String playerDir = "player";
    public static String dataDir = "data";
    public static String apkDir = "apk";
    public static String downloadDir = "download";
    public static String musicDir = "music";
    public static String videoDir = "video";

    /**
     * Depth-first: a sub-directory adds its own files but never itself, so the result holds
     * regular files only. A dir that cannot be listed gives an empty list.
     */
    public static List listFiles(File dir) {
        List files = new ArrayList();

        File[] allfiles = dir.listFiles();
        if (allfiles == null)
            return files;

        for (int i = 0; i < allfiles.length; i++) {
            if (allfiles[i].isDirectory()) {
                files.addAll(listFiles(allfiles[i]));
            }
            if (allfiles[i].isFile()) {

                files.add(allfiles[i]);
            }

        }
        return files;
    }

    public static void clearTempDir(Context context) {
        File dir = new File(getSubDir(context, tempDir));
        deleteAll(dir);
    }

    public static void deleteAll(File dir) {
        List files = listFiles(dir);
        int size = files.size();

        // Walks from the end so that removing index i-1 never shifts an element still to be
        // visited. Directories are not in the list, so the folder tree itself is kept.
        for (int i = size; i > 0; i--) {
            File file = (File)files.get(i - 1);
            file.delete();
            files.remove(i - 1);
        }
    }

    public static String getAppName(Context context) {
        // Keeps the last dot-separated segment, e.g. "com.obvanex.mahua" becomes "mahua". A name
        // without dots is returned whole.
        String app = context.getPackageName();
        String[] appNames = app.split("\\.");
        if (appNames != null && appNames.length > 0) {
            app = appNames[appNames.length - 1];
        }

        return app;
    }

    // 读public目录
    public static String getPublicDir(Context context) {
        File cacheDir;

        if (Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED)) {
            // Uses the same base choice as getSubDir with publicDir as the name, so the result can
            // change between calls if storage is mounted or unmounted in between.
            cacheDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + context.getString(R.string.cache_dir_name)
                    + File.separator + publicDir + File.separator);
        } else {
            cacheDir = new File(context.getFilesDir() + File.separator
                    + publicDir + File.separator);
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir.getAbsolutePath();
    }

    public static String getSubDir(Context context, String subDir) {
        File cacheDir;

        if (Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + context.getString(R.string.cache_dir_name)
                    + File.separator + subDir + File.separator);

        } else {
            cacheDir = new File(context.getFilesDir() + File.separator + subDir
                    + File.separator);
        }

        // mkdirs creates any missing parents as well, and the same absolute path is returned
        // whether or not the folder already existed.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir.getAbsolutePath();
    }

}
