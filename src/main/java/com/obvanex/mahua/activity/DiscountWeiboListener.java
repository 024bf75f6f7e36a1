/*
 * Receives the Weibo SDK response to a user-info request, logs it, and hands the raw result string
 * to DiscountActivity.handleWeiboUserInfo. Error, IO-failure and binary callbacks have empty
 * bodies, so the activity does not change after them.
 */
package com.obvanex.mahua.activity;

import android.util.Log;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class DiscountWeiboListener implements RequestListener {

    final DiscountActivity activity;

    DiscountWeiboListener(DiscountActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onComplete(String result) {

        Log.i(activity.logTag,"complete  = " + result);
        activity.handleWeiboUserInfo(result);
    }

    @Override
    public void onError(WeiboException e) {

    }

    @Override
    public void onComplete4binary(ByteArrayOutputStream result) {

    }

    @Override
    public void onIOException(IOException e) {

    }
}
