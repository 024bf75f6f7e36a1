/*
 * Clears the cache through CacheCleaner.clearAll with the activity context, then writes "0KB" into
 * the size label directly instead of measuring the cache again.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

import com.obvanex.mahua.util.CacheCleaner;

class ClearCacheConfirmListener implements android.content.DialogInterface.OnClickListener {

    final ClearCacheClickListener owner;

    ClearCacheConfirmListener(ClearCacheClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CacheCleaner.clearAll(owner.activity.activityContext, new String[]{""});
        owner.activity.cacheText.setText("0KB");
    }
}
