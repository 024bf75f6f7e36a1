/*
 * A pull-up gesture calls the discovery page's JavaScript viewmore to load more items and stops
 * the refresh spinner at once; any other pull reloads the page. Every refresh also starts a
 * background thread that checks for an app update.
 */
package com.obvanex.mahua.activity;

import com.obvanex.mahua.net.PullToRefreshBase;

/**
 * 发现页刷新监听
 */
class DiscoveryRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final DiscoveryActivity activity;
    DiscoveryRefreshListener(DiscoveryActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRefresh() {

        // 2: 上拉加载更多
        if (activity.refreshWebView.getCurrentMode() == PullToRefreshBase.MODE_PULL_UP) {
            activity.webView.loadUrl("javascript:viewmore('')");
            activity.refreshWebView.onRefreshComplete();
        }else{
            activity.webView.reload();

        }


        Thread thread = new Thread(new DiscoveryRefreshTask(this));
        thread.start();


    }
}
