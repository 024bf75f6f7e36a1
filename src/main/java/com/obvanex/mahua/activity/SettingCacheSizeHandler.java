/*
 * Shows the app's total cache size on the settings screen when it receives a message with what set
 * to 1. The total is the package cache size from a PackageStats in the message data plus the sizes
 * of the data and images subfolders, formatted by SettingActivity. Other message codes are
 * ignored.
 */
package com.obvanex.mahua.activity;

import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Message;

import com.obvanex.mahua.util.CacheDirs;

import java.io.File;

class SettingCacheSizeHandler extends Handler {
    final SettingActivity activity;

    SettingCacheSizeHandler(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1:
                PackageStats packagestats = message.getData().getParcelable("PackageStats");
                long packageCacheSize = 0L;
                // A missing PackageStats counts as zero, so the folder sizes are still shown.
                if (packagestats != null)
                    packageCacheSize = packagestats.cacheSize;
                long totalSize = packageCacheSize + SettingActivity.calculateFolderSize(new File(CacheDirs.getSubDir(activity.activityContext, CacheDirs.dataDir))) + SettingActivity.calculateFolderSize(new File(CacheDirs.getSubDir(activity.activityContext, CacheDirs.imagesDir)));
                String sizeText = (new StringBuilder(String.valueOf(SettingActivity.formatFileSize(totalSize)))).toString();
                activity.cacheText.setText(sizeText);
                break;
        }
    }
}
