/*
 * After authorization, posts a status update as a form POST. The access token and status text are
 * appended to the parameter list given at construction and sent to statuses/update.json under the
 * configured weibo_api_url, and WeiboShareCallback shows the result. A null bundle or an empty uid
 * shows a failure toast and sends nothing; error and cancel events are ignored.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.obvanex.mahua.R;
import com.obvanex.mahua.net.FormPostTask;

class WeiboAuthListener implements SocializeListeners.UMAuthListener {
    private final Context context;
    /**
     * The list passed in is appended to directly, so it gains access_token and status entries on
     * each completed authorization.
     */
    private final List params;
    private final String status;

    WeiboAuthListener(final List params, final String status, final Context context) {
        this.params = params;
        this.status = status;
        this.context = context;
    }

    @Override
    public void onStart(final SHARE_MEDIA share_media) {
    }

    @Override
    public void onComplete(final Bundle bundle, final SHARE_MEDIA share_media) {
        if ((bundle == null) || TextUtils.isEmpty(bundle.getString("uid"))) {
            Toast.makeText(this.context, "授权失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("temp", "value = " + bundle.keySet());
        final String accessToken = bundle.getString("access_key");
        final String uid = bundle.getString("uid");
        // Only whether a token arrived is logged, not its value.
        Log.i("temp", "token received = " + (accessToken != null));
        this.params.add(new BasicNameValuePair("access_token", accessToken));
        this.params.add(new BasicNameValuePair("status", this.status));
        new FormPostTask(this.context, null, this.params, new WeiboShareCallback(this, this.context)).execute(new String[]{this.context.getString(R.string.weibo_api_url) + "statuses/update.json"});
    }

    @Override
    public void onError(final SocializeException exception, final SHARE_MEDIA share_media) {
    }

    @Override
    public void onCancel(final SHARE_MEDIA share_media) {
    }
}
