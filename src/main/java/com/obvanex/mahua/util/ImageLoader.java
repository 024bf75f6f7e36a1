package com.obvanex.mahua.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.obvanex.mahua.net.AsyncImageLoader;
import com.obvanex.mahua.net.HttpRequestTask;

import java.io.File;

/**
 * Shows a URL's image in an ImageView, from ImageCache when it holds it, else by an
 * AsyncImageLoader download. Also keeps the screen size, read once by init().
 */
public class ImageLoader {
    // 缓存策略：先读缓存，没有再下载
    public static final int DEFAULT_CACHE_POLICY = 1;
    // 缓存层级：内存和SD卡
    public static final int DEFAULT_CACHE_LEVEL = 2;

    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float screenDensity = 1.0f;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
    }

    /**
     * The images folder of the cache, where ImageCache writes its files.
     */
    public static File getCacheDir(Context context) {
        return new File(CacheDirs.getSubDir(context, CacheDirs.imagesDir));
    }

    /**
     * On a failed download the view keeps what it showed before.
     */
    public static void displayImage(Context context, ImageView imageView, String url) {
        if (ImageCache.getInstance(context).hasBitmap(url)) {
            imageView.setImageBitmap(ImageCache.getInstance(context).getBitmap(url));
        } else {
            new AsyncImageLoader(context, imageView, true, false, new HttpRequestTask.ResultCallback() {
                @Override
                public void onResult(Object result, Object tag) {
                    if (result != null) {
                        ((ImageView) tag).setImageBitmap((Bitmap) result);
                    }
                }
            }).execute(new String[]{url});
        }
    }
}
