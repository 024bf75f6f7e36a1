package com.obvanex.mahua.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.obvanex.mahua.activity.CtrlCenterActivity;

class UiHandler extends Handler {
    // AppConfig may first load on a worker thread (WelcomeLoadRunnable); the red point lives on the UI thread.
    UiHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if( AppConfig.updateAvailable && CtrlCenterActivity.redPoint!=null ) {
            CtrlCenterActivity.redPoint.setVisibility(View.VISIBLE);
        }else if( !AppConfig.updateAvailable && CtrlCenterActivity.redPoint!=null) {
            CtrlCenterActivity.redPoint.setVisibility(View.GONE);
        }
    };

}
