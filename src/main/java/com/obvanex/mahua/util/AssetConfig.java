/*
 * Reads key=value lines from a bundled config asset into a string table and serves them through
 * getters and URL builders. getInstance builds the single instance on first use. The constructor
 * loads the table, and only then is rootHash derived from root_path, so the hash reflects the
 * config as first loaded. The URL builders join root_path with a page name and query parameters.
 * getStartUrl uses a URL given to setCustomUrl in place of the home URL.
 */
package com.obvanex.mahua.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class AssetConfig {
    private Hashtable<String, String> settings;
    private static AssetConfig instance;
    private String rootHash = null;
    private String customUrl = null;

    /**
     * The context is used only on the call that creates the instance; later calls ignore it.
     * loadConfig must run before initRootHash, because the hash is taken from the root_path
     * setting.
     */
    public static AssetConfig getInstance(Context ctx) {
        if (instance == null) {
            instance = new AssetConfig(ctx);
            instance.initRootHash();
        }

        return instance;
    }

    public String getRootHash() {
        return rootHash;
    }

    private void initRootHash() {
        rootHash = AppConfig.md5Hex(getRootPath());
    }

    public void setCustomUrl(String url) {
        this.customUrl = url;
    }

    private AssetConfig(Context ctx) {
        this.loadConfig(ctx);
    }

    /**
     * A fresh table is installed before reading, so a reload drops keys that are no longer in the
     * asset. A missing asset or a read error is logged rather than thrown, leaving the table empty
     * or partly filled.
     */
    public void loadConfig(Context ctx) {
        InputStream is = null;
        setSettings(new Hashtable<String, String>());

        try {
            is = ctx.getAssets().open(AppConfig.configName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                // The limit of 2 lets a value contain '=': "home_page=index?x=1" gives key
                // home_page and value "index?x=1". Lines with no '=' are skipped, and a later line
                // for the same key replaces the earlier value through put.
                String[] parts = line.split("=", 2);
                if (parts.length < 2)
                    continue;
                String key = parts[0].trim();
                String value = parts[1].trim();
                if (key.length() > 0 && value.length() > 0) {
                    if (getSettings().contains(key)) {
                        getSettings().remove(key);
                    }
                    getSettings().put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getUpdateUrl() {
        return getSettings().get("update_url");
    }

    public String getChannelId() {
        return getSettings().get("channel_id");
    }

    public String getRootPath() {
        return getSettings().get("root_path");
    }

    public String getAppName() {
        return getSettings().get("app_name");
    }

    public String getAppVersion() {
        return getSettings().get("app_version");
    }

    public String getAppId() {
        return getSettings().get("app_id");
    }

    public String getHomeUrl() {
        String yixinuserid = getSettings().get("yixinuserid");
        StringBuilder sb = new StringBuilder(String.valueOf(getSettings().get("root_path")));
        sb.append(getSettings().get("home_page"));
        sb.append("?appid=");
        sb.append(getAppId());
        if (StringUtils.isNotEmpty(yixinuserid)) {
            sb.append("&yixinuserid=");
            sb.append(yixinuserid);
        }
        sb.append("");
        return sb.toString();
    }

    /**
     * An empty custom URL counts as unset and falls back to the home URL.
     */
    public String getStartUrl() {
        return (null != customUrl && customUrl.length() > 0)
                ? customUrl
                : getHomeUrl();
    }

    /**
     * Same shape as the home URL, with the fixed page "preindex" and an extra IMSI parameter taken
     * from DeviceInfo.getDeviceKey().
     */
    public String getPreindexUrl() {
        StringBuilder sb = new StringBuilder(String.valueOf(getSettings().get("root_path")));
        sb.append("preindex");
        sb.append("?appid=");
        sb.append(getAppId());
        sb.append("&IMSI=");
        sb.append(DeviceInfo.getDeviceKey());
        sb.append("");
        return sb.toString();
    }

    public String getNotificationUrl() {
        return getSettings().get("notification_url");
    }

    public String getDownloadMgrUrl() {
        StringBuilder sb = new StringBuilder(String.valueOf(getSettings().get("root_path")));
        sb.append("downloadmgr");
        sb.append("?appid=");
        sb.append(getAppId());
        sb.append("");
        return sb.toString();
    }

    /**
     * Just root_path followed by "dataupdate", with no query string.
     */
    public String getDataUpdateUrl() {
        StringBuilder sb = new StringBuilder(String.valueOf(getSettings().get("root_path")));
        sb.append("dataupdate");
        return sb.toString();
    }

    /**
     * Replaces the whole table; every getter reads whichever table is current at the time of the
     * call.
     */
    public void setSettings(Hashtable<String, String> settings) {
        this.settings = settings;
    }

    public Hashtable<String, String> getSettings() {
        return settings;
    }

}
