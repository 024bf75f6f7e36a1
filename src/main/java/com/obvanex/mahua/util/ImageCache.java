package com.obvanex.mahua.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap cache keyed by URL. Bitmaps are kept in memory (BitmapLruCache, DeviceInfo.cacheSize
 * bytes) and on disk as "<cache>/images/<md5 of the url>", where the download lists and the
 * player read video covers.
 */
public class ImageCache {
    private static final String logTag = "ImageCache";
    private static ImageCache instance;

    private Context context;
    private BitmapLruCache memoryCache;

    private ImageCache(Context context) {
        this.context = context;
        this.memoryCache = new BitmapLruCache(this, DeviceInfo.cacheSize);
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    private File getCacheFile(String url) {
        return new File(ImageLoader.getCacheDir(context), AppConfig.md5Hex(url));
    }

    /**
     * A bitmap found only on disk is decoded and kept in memory for the next call. Returns null
     * when neither holds the URL.
     */
    public Bitmap getBitmap(String url) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = (Bitmap) memoryCache.get(url);
        if (bitmap == null) {
            File file = getCacheFile(url);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    memoryCache.put(url, bitmap);
                }
            }
        }
        return bitmap;
    }

    public boolean hasBitmap(String url) {
        return getBitmap(url) != null;
    }

    /**
     * A null bitmap (a failed decode) is not cached.
     */
    public synchronized void putBitmap(String url, Bitmap bitmap) {
        if (url == null || bitmap == null) {
            return;
        }
        memoryCache.put(url, bitmap);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getCacheFile(url));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.i(logTag, "write failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
