/*
 * Gathers device and app details into static fields and builds a User-Agent string from them. init
 * comes first: it reads the telephony ids, sets up ImageLoader, sizes the memory cache and passes
 * a WebView's default User-Agent to buildUserAgent. buildUserAgent appends platform, locale,
 * screen, device ids, app config and install time. getDeviceKey and getSpecialInfo read the same
 * static state later, while the other helpers each answer one question about manifest meta-data,
 * package version, storage or network.
 */
package com.obvanex.mahua.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvanex.mahua.application.MahuaApplication;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

public class DeviceInfo {
    /**
     * Set by loadTelephonyIds. Each may be null, which buildUserAgent and getDeviceKey both treat
     * as empty.
     */
    public static String subscriberId;
    public static String simSerial;
    public static String deviceId;

    public static final String PREFERENCE_PREFIX = "localpreferece_";
    public static String userAgent = "unKnown";
    public static String SPECIAL_KEY = "special_key";
    /**
     * Memory cache size in bytes: 4 MiB until initCacheSize replaces it.
     */
    static int cacheSize = 1024 * 1024 * 4;

    public static void init(Context context) {
        // Must come before buildUserAgent, which reads these three ids both directly and through
        // getDeviceKey.
        loadTelephonyIds(context);
        ImageLoader.init(context);
        initCacheSize(context);
        // A WebView is created only to read the system's default User-Agent, which becomes the
        // base string.
        WebView webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        buildUserAgent(context, webSettings.getUserAgentString());
    }

    public static void loadTelephonyIds(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        subscriberId = tm.getSubscriberId();
        simSerial = tm.getSimSerialNumber();
        deviceId = tm.getDeviceId();
    }

    public static void buildUserAgent(Context context, String defaultUseragent) {
        // A null base leaves userAgent unchanged, either "unKnown" or an earlier value.
        if (defaultUseragent != null) {
            userAgent = defaultUseragent;

            // app name + app version
            String platformName = getMetaString(context, "platform_name");
            // Joins the manifest meta-data version name and code: a name of "2.1" and a code of 15
            // give "2.1.15". With both keys absent the getters return "" and 0, giving ".0".
            String platformVersion = getMetaString(context, "platform_versionName") + "."
                    + getMetaInt(context, "platform_versionCode");

            // device locale
            String lan = context.getResources().getConfiguration().locale
                    .getLanguage();
            String country = context.getResources().getConfiguration().locale
                    .getCountry();

            // Width, height and density from ImageLoader, joined by '*' in that order.
            String screen = ImageLoader.screenWidth + "*" + ImageLoader.screenHeight + "*"
                    + ImageLoader.screenDensity;

            // deviceId
            String deviceIds = (simSerial == null ? "" : simSerial) + "/"
                    + (subscriberId == null ? "" : subscriberId) + "/"
                    + (deviceId == null ? "" : deviceId) + "/"
                    + getDeviceKey();

            // app
            String appname = AssetConfig.getInstance(MahuaApplication.getInstance()).getAppName();
            if (appname == null) {
                appname = "";
            }
            String appVersion = getVersionName(context) + "."
                    + getVersionCode(context);

            if (appVersion == null) {
                appVersion = "";
            }

            Object appId = AssetConfig.getInstance(MahuaApplication.getInstance()).getAppId();

            if (appId == null) {
                appId = "";
            }

            // If reading the install time fails in any of the caught ways, the value stays 0,
            // which formats as the start of the epoch.
            long publishTime = 0;

            try {
                publishTime = getInstallTime(context);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // In Android's DateFormat, kk is the hour field running from 1 to 24.
            String time = DateFormat.format("yyyy-MM-dd kk:mm:ss", publishTime)
                    .toString();

            String channelId = AssetConfig.getInstance(MahuaApplication.getInstance()).getChannelId();

            if (channelId == null) {
                channelId = "";
            }

            // The result has the shape: <base> name/version
            // (lang-country;screen;sim/subscriber/device/key) appname/name
            // (Id:id,Appversion:version,Date:time,Channel:channel).
            userAgent = userAgent + " " + platformName + "/"
                    + platformVersion + " (" + lan + "-" + country + ";" + screen
                    + ";" + deviceIds + ") " + "appname/" + appname + " (Id:"
                    + appId + ",Appversion:" + appVersion + ",Date:" + time
                    + ",Channel:" + channelId + ")";
        }

    }

    /**
     * Appends the value stored under SPECIAL_KEY in the private preferences named
     * PREFERENCE_PREFIX plus the package name. A missing value reads as "", so the string then
     * ends in "SpecialInfo:".
     */
    public static String getSpecialInfo() {
        String packageName = MahuaApplication.getInstance().getPackageName();

        String prefName = PREFERENCE_PREFIX + packageName;

        String special = MahuaApplication.getInstance()
                .getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getString(SPECIAL_KEY, "");

        Log.i("useragent_app", "USERAGENT:" + userAgent + "SpecialInfo:" + special);

        return userAgent + " " + "SpecialInfo:" + special;
    }

    /**
     * Falls through subscriber id, device id, SIM serial, then installation id. The thresholds 5
     * and 6 are the lengths of "IMEI_" and "ICCID_", so a step is skipped only when its id is
     * null or empty.
     */
    public static String getDeviceKey() {
        String key = subscriberId;
        if (key == null || key.length() == 0) {
            key = "IMEI_" + (deviceId == null ? "" : deviceId);
            if (key == null || key.length() <= 5) {
                key = "ICCID_" + (simSerial == null ? "" : simSerial);
                if (key == null || key.length() <= 6) {
                    key = "UID_" + InstallationId.getInstallationId(MahuaApplication.getInstance());
                }
            }
        }
        return key;
    }

    /**
     * Returns the raw manifest meta-data value for key. It returns null when the application has
     * no meta-data bundle, the key is absent or the package lookup fails.
     */
    private static Object readMetaData(Context context, String key) {
        Object val = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;
            if (bundle != null) {
                val = bundle.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }

        return val;
    }

    /**
     * A missing key gives 0. A value stored with another type makes the cast throw
     * ClassCastException.
     */
    public static int getMetaInt(Context context, String key) {
        return readMetaData(context, key) == null ? 0 : (Integer)readMetaData(
                context, key);
    }

    /**
     * A missing key gives "". The same cast rule applies as in getMetaInt, so a non-string value
     * throws.
     */
    public static String getMetaString(Context context, String key) {
        return readMetaData(context, key) == null ? "" : (String)readMetaData(
                context, key);
    }

    public static Boolean getMetaBoolean(Context context, String key) {
        return readMetaData(context, key) == null ? false : (Boolean)readMetaData(
                context, key);
    }

    public static Object getMetaObject(Context context, String key) {
        return readMetaData(context, key) == null ? null : readMetaData(
                context, key);
    }

    /**
     * 获取应用程序的时间戳
     * 
     * @param context
     * @return
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     * @throws PackageManager.NameNotFoundException
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws SecurityException
     */
    private static long getInstallTime(Context context)
            throws IllegalArgumentException, IllegalAccessException,
            PackageManager.NameNotFoundException, SecurityException, NoSuchFieldException,
            IOException {

        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
        long installTime = 0;

        // Below Gingerbread the APK file's modification time is used. From Gingerbread on,
        // lastUpdateTime is read from PackageInfo by name through reflection, which throws
        // NoSuchFieldException if the field is absent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            // 取APK文件的修改时间
            String apkPath = pi.applicationInfo.publicSourceDir;
            File f = new File(apkPath);
            installTime = f.lastModified();
        } else {
            // 取APP最后更新的时间
            Class pclass = pi.getClass();
            Field f = pclass.getField("lastUpdateTime");
            installTime = ((Long)f.get(pi)).longValue();
        }

        // Negative times are clamped to 0.
        if (installTime < 0) {
            installTime = 0;
        }
        return installTime;
    }

    /**
     * 获取VersionName
     * 
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String vname = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            vname = pi.versionName;
            // A null or empty versionName and any lookup failure all give "".
            if (vname != null && vname.length() > 0) {
                return vname;
            } else {
                return "";
            }
        } catch (Exception e) {
            Log.v("VersionInfo", "Exception", e);
            vname = "";
        }
        return vname;
    }

    /**
     * 获取VersionCode
     * 
     * @param context
     * @return
     */
    public static String getVersionCode(Context context) {
        String vcode = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // The version code is returned as text unless the package lookup throws, in which case
            // the result is "".
            vcode = String.valueOf(pi.versionCode);
            if (vcode != null && vcode.length() > 0) {
                return vcode;
            } else {
                return "";
            }
        } catch (Exception e) {
            Log.v("VersionInfo", "Exception", e);
            vcode = "";
        }
        return vcode;
    }

    /**
     * 判断SD卡是否被挂载
     * 
     * @return
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断当前网络是否是wifi网络
     * 
     * @param context
     * @return true-wifi false-not wifi
     */
    public static boolean isWifi(Context context) {
        // With no active network, getActiveNetworkInfo returns null, the next line throws and the
        // empty catch leaves false. Only a type name equal to "wifi", ignoring case, gives true.
        boolean flag = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            String typeName = info.getTypeName();
            flag = typeName.toLowerCase().equals("wifi");
        } catch (Exception e) {
        }

        return flag;
    }

    /**
     * 初始化缓存大小
     * @param context
     */
    public static void initCacheSize(Context context) {
        // Worked example for a memory class of 64: 1048576 * 64 = 67108864, / 8 = 8388608, * 3 =
        // 25165824, / 2 = 12582912 bytes, which is 12 MiB.
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Use 3/16 of the memory class for this memory cache.
        cacheSize = 1024 * 1024 * memClass / 8 * 3 / 2;
    }
}
