package com.obvanex.mahua.util;

import android.content.Context;

import java.io.File;

public class HttpCache {

    /**
     * The folder the WebViews cache pages in: AppConfig.configureWebView gives them the app's
     * cache directory as their cache path.
     */
    public static File getHttpCacheDir(Context context) {
        return context.getCacheDir();
    }
}
