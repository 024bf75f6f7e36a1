/*
 * Starts FileDownloadTask with the URL and title that UpdateCheckCallback stored in AppConfig, so
 * it should run only after a successful check has filled them. The user agent is passed as the
 * second argument.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.obvanex.mahua.net.FileDownloadTask;
import com.obvanex.mahua.util.AppConfig;

class UpdateDownloadClickListener implements DialogInterface.OnClickListener {

    private final Context context;

    UpdateDownloadClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileDownloadTask fileDownloadTask = new FileDownloadTask(context, 0, AppConfig.updateTitle);
        fileDownloadTask.execute(AppConfig.updateUrl, AppConfig.getUserAgent());
    }
}
