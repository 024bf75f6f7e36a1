/*
 * Dismisses the clear-cache prompt without touching the cache; the owner reference is kept but
 * onClick never reads it.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

class ClearCacheCancelListener implements android.content.DialogInterface.OnClickListener {

    final ClearCacheClickListener owner;

    ClearCacheCancelListener(ClearCacheClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
