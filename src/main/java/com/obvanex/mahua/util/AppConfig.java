/*
 * Holds process-wide static state and helpers: login and list fields, an environment selector,
 * update-check flags, and utilities for URLs, versions, hashing, colours and WebView setup. Each
 * URL getter reads a path from a string resource and puts the base URL chosen by currentEnv in
 * front of it, so changing currentEnv redirects every later request. checkForUpdate fetches a
 * server timestamp and compares it with the one stored for the current account. It then sets
 * updateAvailable and posts to updateHandler, whose main-thread code reads that flag to show or
 * hide the control-centre red point. getUserAgent depends on webView having been assigned
 * beforehand.
 */
package com.obvanex.mahua.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.application.MahuaApplication;
import com.obvanex.mahua.net.NetworkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    public static final int STATUS_OK = 0;
	public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;
    public static final int CODE_NINE = 9;
    private static String logTag = "GlobalConst";
    public static WebView webView;
    /**
     * Set by checkForUpdate before it posts to updateHandler; the handler reads it on the main
     * thread, so the flag must be written before the message is sent.
     */
    public static boolean updateAvailable = false;
    // whether it is a debug/test/release build
    public static int ENV_RELEASE = 0;//正式
    public static int ENV_DEV = 1;//开发
    public static int ENV_TEST = 2;//内测
    public static int ENV_PRETEST = 3;//测试
    /**
     * Selects the base URL that every getter below prepends; a value matching none of the four
     * constants leaves paths without a base and makes getHostName return an empty string.
     */
    public static int currentEnv = ENV_RELEASE;//当前环境版本standar
    /**
     * Computed once when the class is first loaded, so these tokens carry the time of that moment
     * rather than of each request; null if the encoding or MD5 is unavailable.
     */
    public static String[] authTokens = generateAuthTokens();
    public static String sharedBaseUrl = "http://apptest.service.example:8088/shared/";
    public static String configName = "config";
    public static String defaultPageSize = "20";
    public static String pendingUrl = "";
    public static boolean isLoggedIn = false;
    public static String nick = "";
    public static String account = "";
    public static String memberId = "0";
    public static String userIcon = "";
    public static int pendingCount = 0;
    public static boolean isLoading = false;
    public static boolean isNetworkEnabled = true;
    public static String updateUrl = "";
    public static String updateTitle = "";
    public static String currentList = "0";
    public static int loadProgress = 0;
    public static String lastError = "";
    public static String updateMessage = "";
    /**
     * Bound to the main looper, so a message sent from a worker thread during checkForUpdate is
     * handled on the UI thread.
     */
    public static Handler updateHandler = new UiHandler();
    /**
     * Builds a time-based token pair: index 0 is the lowercase MD5 hex of a fixed prefix plus the
     * current time formatted as day, hour, four-digit year and month, and index 1 is the current
     * time in whole seconds; index 2 is left null.
     */
    public static String[] generateAuthTokens(){
        String[] tokens = new String[3];
        long currentAppTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("ddHHyyyyMM");
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getRawOffset();
        // 28800000 ms is an eight-hour raw offset; any other default zone is replaced by
        // GMT+08:00, so devices in other zones still format the time on a +8 clock.
        if (offset != 28800000){// 8 hours
            TimeZone cstZone = TimeZone.getTimeZone("GMT+08:00");
            sdf.setTimeZone(cstZone);
        }
        else{
            sdf.setTimeZone(tz);
        }
        // Example: day 7 at hour 09 yields a string starting 0709, followed by the four-digit year
        // and the two-digit month.
        String curTime = sdf.format(new Date(currentAppTime));
        Log.i("~", "time:"+curTime);
        String value = "TOKEN_SALT_PLACEHOLDER"+curTime;
        byte[] defaultBytes = new byte[0];
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            try {
                defaultBytes = value.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
            algorithm.reset();
            algorithm.update(defaultBytes);
            byte messageDigest[] = algorithm.digest();
            StringBuilder hexString = new StringBuilder(messageDigest.length*2);
            for (byte b : messageDigest) {
                // Pads bytes below 0x10 so each byte gives exactly two characters, e.g. 0x0A
                // becomes 0a, and the 16-byte digest becomes 32 characters.
                if ((b&0xFF) < 0x10) hexString.append("0");
                hexString.append(Integer.toHexString(b&0xFF));
            }
            String ct = currentAppTime+"";
            // The first ten digits of the millisecond count are whole seconds while the count has
            // 13 digits, e.g. 1600000000123 becomes 1600000000.
            ct = ct.substring(0, 10);
            tokens[0] = hexString.toString();
            tokens[1] = ct+"";
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        return tokens;
    }
    /**
     * Returns the selected environment's base URL followed by shared/; if currentEnv matches no
     * branch, only shared/ is returned. Needs the application instance to exist already.
     */
    public static String getSharedUrl(){
        Context mContext = MahuaApplication.getInstance().getApplicationContext();
        String sharedUrl = "shared/";
        if(currentEnv==ENV_DEV){
            sharedUrl = (mContext.getString(R.string.dev_url)+sharedUrl);
        } else if(currentEnv==ENV_TEST){
            sharedUrl = (mContext.getString(R.string.test_url)+sharedUrl);
        } else if(currentEnv==ENV_PRETEST){
            sharedUrl = (mContext.getString(R.string.pretest_url)+sharedUrl);
        } else if(currentEnv==ENV_RELEASE){
            sharedUrl = (mContext.getString(R.string.release_url)+sharedUrl);
        }
        return sharedUrl;
    }
    
    /**
     * The resource resId holds a relative path, and the selected environment's base is put in
     * front of it; getAppDalUrl and getWebFrontUrl follow the same pattern with their own base
     * resources, and an unknown environment returns the bare path.
     */
    public static String getAppFrontUrl(Context context, int resId){
        String url =context.getString(resId);
        if(currentEnv==ENV_DEV){
            url = (context.getString(R.string.dev_appfront_url)+url);
        } else if(currentEnv==ENV_TEST){
            url = (context.getString(R.string.test_appfront_url)+url);
        } else if(currentEnv==ENV_PRETEST){
            url = (context.getString(R.string.pretest_appfront_url)+url);
        } else if(currentEnv==ENV_RELEASE){
            url =  (context.getString(R.string.release_appfront_url)+url);
        }
        return url;
    }
    public static String getAppDalUrl(Context context, int resId){
        String url =context.getString(resId);
        if(currentEnv==ENV_DEV){
            url = (context.getString(R.string.dev_appdal_url)+url);
        } else if(currentEnv==ENV_TEST){
            url = (context.getString(R.string.test_appdal_url)+url);
        } else if(currentEnv==ENV_PRETEST){
            url = (context.getString(R.string.pretest_appdal_url)+url);
        } else if(currentEnv==ENV_RELEASE){
            url =  (context.getString(R.string.release_appdal_url)+url);
        }
        return url;
    }
    
    public static String getWebFrontUrl (Context context, int resId){
        String url =context.getString(resId);
        if(currentEnv==ENV_DEV){
            url = (context.getString(R.string.dev_webfront_url)+url);
        } else if(currentEnv==ENV_TEST){
            url = (context.getString(R.string.test_webfront_url)+url);
        } else if(currentEnv==ENV_PRETEST){
            url = (context.getString(R.string.pretest_webfront_url)+url);
        } else if(currentEnv==ENV_RELEASE){
            url = (context.getString(R.string.release_webfront_url)+url);
        }
        return url;
    }
    /**
     * Release takes the host from the release base URL resource; the other environments use fixed
     * host names, and an unknown environment yields an empty string.
     */
    public static String getHostName (){
        String hostName = "";
        if(currentEnv==ENV_DEV){
            hostName = "dev.service.example";
        } else if(currentEnv==ENV_TEST){
            hostName = "test.service.example";
        } else if(currentEnv==ENV_RELEASE){
            hostName = android.net.Uri.parse(MahuaApplication.getInstance().getString(R.string.release_url)).getHost();
        } else if(currentEnv==ENV_PRETEST){
            hostName = "apptest.product.example";
        }
        return hostName;
    }
    /**
     * Looks the package up by a fixed package name and returns -1 when that package is not found.
     */
    public static int getVersionCode(Context cxt) {
        int versionCode = -1;
        try {
            versionCode = cxt.getPackageManager().getPackageInfo("com.obvanex.mahua", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }
    /**
     * Returns an empty string when the fixed package name is not found.
     */
    public static String getVersionName(Context ctx){
        String versionName = "";
        try {
            versionName = ctx.getPackageManager().getPackageInfo("com.obvanex.mahua", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
    
    public static String getAppName(Context ctx){
        return ctx.getResources().getText( R.string.app_name ).toString();
    }
    
    
    /**
     * Appends a fixed app tag to the WebView's own user agent; if webView has not been set, the
     * resulting exception is swallowed and an empty string is returned.
     */
    public static String getUserAgent(){
        String userAgent = "";
        try {
            userAgent = webView.getSettings().getUserAgentString()+" App(MaHua/1.0) IMSI_";
        } catch (Exception e) {
        }
        return userAgent;
    }
    
    /**
     * Translates an HTML hex color value to an Android hex value.
     * @param clr The html color string
     */
    public static int parseHexColor(String clr) {
        // -2 marks null or empty input.
        int j = -2;
        if (clr != null && clr.length() != 0) {
            if (clr.startsWith("0x") || clr.startsWith("0X"))
                clr = clr.substring(2);
            if (clr.startsWith("#"))
                clr = clr.substring(1);
            j = 0;
            // Sums each hex digit from the right times 16 to the power of its position, since 1 <<
            // (i << 2) equals 16^i. Example: #FF0000 gives 15·16^4 + 15·16^5 = 16711680 =
            // 0xFF0000; eight-digit ARGB input wraps into a negative int, as Android colour ints
            // do. A non-hex character gives digit -1 and subtracts its weight.
            for (int i = 0, k = clr.length(); i < k; i++) {
                j += (1 << (i << 2))
                    * Character.digit(clr.charAt(k - 1 - i), 16);
            }
        }
        return j;
    }
    
    /**
     * Returns the MD5 digest of the string as lowercase hex.
     * @param source
     * @return
     */
    public static String md5Hex(String source) {
        // Null is hashed as the empty string; the bytes come from the platform default charset, so
        // non-ASCII input may hash differently from the UTF-8 bytes used in generateAuthTokens.
        if(source==null) source="";
        StringBuffer buffer = new StringBuffer("");
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(source.getBytes());
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                int b = digest[i];
                // Maps the signed byte into 0..255 and pads values below 16, so every byte gives
                // two hex characters.
                if (b < 0)
                    b += 256;
                if (b < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(b));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Empty when MD5 is unavailable.
        return buffer.toString();
    }
    
    public static String resolveRedirectUrl(String url) {
        /**
         * required url(not null, http or https) into a chain of responses(formed by
         * 301,302) to find the end of the final url.
         */
        System.setProperty("http.keepAlive", "false");
        URL parsedUrl = null;
        // The keep-alive property set above is process-wide and affects every later
        // HttpURLConnection. Null input, strings shorter than four characters after trimming and
        // RTSP URLs are returned unchanged.
        if (url==null||url.trim().length()<4) {
            return url;
        } else if (url.startsWith("rtsp://")||url.startsWith("RTSP://")) {
            return url;
        } else {
            try {
                parsedUrl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "";
            }

            HttpURLConnection urlConnection = null;
            try {
                // HttpURLConnection follows redirects by default, so after the response getURL
                // reports the last address reached; the connect timeout is five seconds.
                urlConnection = (HttpURLConnection)parsedUrl.openConnection();
                urlConnection.setConnectTimeout(5000);
                urlConnection.setRequestMethod("GET");
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }

            // Stays 0 when the request fails, which leads to the empty result below.
            int code = 0;
            try {
                code = urlConnection.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String finalUrl = "";
            // Only a final 200 yields a URL; any other status, including a redirect that was not
            // followed, returns an empty string.
            if(HttpURLConnection.HTTP_OK==code) {
                finalUrl=urlConnection.getURL().toString();
            }
            urlConnection.disconnect();
            return finalUrl;
        }
    }
    
    /**
     * Empty input gives false and null throws; Character.isDigit also accepts non-ASCII Unicode
     * digits.
     */
    public static boolean isAllDigits(String str)
    {
        int size = str.length();
        if (size == 0) return false;
        for (int i=0; i<size; i++)
        {
            char ch = str.charAt(i);
            if (!Character.isDigit(ch)) return false;
        }
        return true;
    } 
    
    /**
     * Applies one shared configuration to a WebView: JavaScript and DOM storage on, page zoom off,
     * an 8 MiB app cache in the app's cache directory and databases in a private directory.
     */
    @SuppressWarnings("deprecation")
    public static void configureWebView(final WebView web){
        WebView.enablePlatformNotifications();
        web.setInitialScale(100);
        web.setVerticalScrollBarEnabled(false);
        web.setFocusable(true);
        WebSettings settings = web.getSettings();
        settings.setLightTouchEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(false);	
        settings.setBuiltInZoomControls(true);
        settings.setPluginsEnabled(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            settings.setAppCacheEnabled(false);
        } else {
            settings.setAppCacheEnabled(true);
        }
        // The cache mode is chosen once, from connectivity at configuration time; offline, cached
        // pages are preferred over the network.
        if(NetworkUtil.isNetworkConnected(web.getContext())) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setAppCacheMaxSize(8*1024*1024);
        String appCachePath = web.getContext().getCacheDir().getAbsolutePath();
        settings.setAllowFileAccess(false);
        settings.setAppCachePath(appCachePath);
        settings.setLoadsImagesAutomatically(true);
        settings.setDatabasePath(web.getContext().getDir("database", Context.MODE_PRIVATE).getPath());
        /**
         * Fix focus handling in Android <4.
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            web.setOnTouchListener(new FocusTouchListener());
        }

        web.requestFocusFromTouch();
    }
    
    /**
     * Performs blocking network I/O on the calling thread, so it is meant for a worker thread;
     * results reach the UI only through updateHandler.
     */
    public static void checkForUpdate(Context ctx){
        String line = "";
        String output = "";
        String lastTime = "1970-01-01 00:00:00";
        // The preferences file is named after the current account, so each account keeps its own
        // last update timestamp; while account is the empty default, all such calls share one
        // file.
        SharedPreferences sp = ctx.getSharedPreferences(account, Context.MODE_PRIVATE);
        // On first run the stored value is the epoch string, so any different timestamp from the
        // server marks an update.
        lastTime = sp.getString("update", "1970-01-01 00:00:00");
        Log.i(logTag, "lastTime:"+lastTime);
        URL url = null;
        try {
            url = new URL(getAppFrontUrl(ctx, R.string.update_time_link));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        	System.out.println(e);
            Log.e(logTag, "MalformedURLException");
        }
        String version = lastTime;
        if(url != null) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                while ((line = reader.readLine()) != null) {
                        output += line + "\n";
                }
                reader.close();
                
                urlConnection.disconnect();
                if(output != null) {
                    Log.i(logTag, "update:"+output.trim());
                    JSONObject json = new JSONObject(output.trim());
                    // The server's index timestamp, with the epoch string passed as the fallback.
                    version = JsonUtil.optString(json, "index", "1970-01-01 00:00:00");
                    Log.i("~", "last:"+lastTime + " update:" + version);
                    // Any difference, not only a newer value, counts as an update; the new value
                    // is stored at once so the next check compares against it.
                    if(!version.equals(lastTime))
                    {
                        sp.edit().putString("update", version).commit();
                        updateAvailable = true;
                    }else{
                        updateAvailable = false;
                    }
                    // Sent after updateAvailable is written so the handler reads the new value.
                    updateHandler.sendEmptyMessage(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(logTag, "IOException");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(logTag, "URL null");
        }
        // Written on every path; when the URL, request or parse fails, version still equals
        // lastTime, so the stored value is unchanged.
        sp.edit().putString("update", version).commit();
    }
}
