/*
 * Shares the fixed promotional text through SettingActivity.shareToSina, then dismisses the dialog
 * given at construction, the same pattern the other intro listeners follow.
 */
package com.obvanex.mahua.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

class SinaIntroClickListener implements OnClickListener {

    private final Context context;
    private final Dialog dialog;

    SinaIntroClickListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String content = "发现了了不起的东西！星光出APP啦！这里经常有演出优惠活动，买票巨便宜！值得推荐~#星光剧社手机客户端#你们感受一下。下载地址http://...";
        SettingActivity.shareToSina(context, content);
        dialog.dismiss();
    }
}
