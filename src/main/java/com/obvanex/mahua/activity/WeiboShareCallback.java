/*
 * Handles the reply to the status-update POST started by WeiboAuthListener: any non-blank response
 * after trimming shows a success toast, and a blank one shows no message.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.net.HttpRequestTask;

class WeiboShareCallback implements HttpRequestTask.ResultCallback {
    private final Context context;
    final WeiboAuthListener parent;

    WeiboShareCallback(final WeiboAuthListener parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public void onResult(final Object result, final Object extra) {
        Log.i("temp", "share_share == " + result.toString());
        if (!result.toString().trim().equals("")) {
            Toast.makeText(this.context, "分享成功", Toast.LENGTH_SHORT).show();
        }
    }
}
