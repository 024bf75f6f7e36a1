package com.obvanex.mahua.e;

import android.util.Log;

import com.obvanex.mahua.net.PullToRefreshBase;

class VideoRefreshListener implements PullToRefreshBase.b_2 {
    final VideoFragment fragment;

    VideoRefreshListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        if(fragment.webContainer.i() == 2) {
        	Log.i("VideoFragment", "javascript:viewmore('" + fragment.category + "')");
        	fragment.webView.loadUrl("javascript:viewmore(" + fragment.category + ")");
        	fragment.webContainer.f();
        } else {
        	fragment.webView.reload();
        }
}
}
