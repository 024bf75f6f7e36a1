/*
 * Opens a confirmation dialog before the cache is cleared, routing one button to
 * ClearCacheCancelListener and the other to ClearCacheConfirmListener, each given this listener as
 * owner.
 */
package com.obvanex.mahua.activity;

import android.app.AlertDialog.Builder;
import android.view.View;
import android.view.View.OnClickListener;

class ClearCacheClickListener implements OnClickListener {

    final SettingActivity activity;

    ClearCacheClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Builder dialog = new Builder(activity.activityContext);
        dialog.setMessage("是否清空缓存?");
        // The positive slot carries the dismiss action and the negative slot the clearing action,
        // so each button's role follows its listener, not the slot name.
        dialog.setPositiveButton("取消", new ClearCacheCancelListener(this));
        dialog.setNegativeButton("确定", new ClearCacheConfirmListener(this));
        dialog.create().show();
    }
}
