/*
 * Refreshes the forum page. A pull-up runs the page's JavaScript viewmore to load more content and
 * ends the refresh animation immediately; a pull-down reloads the WebView.
 */
package com.obvanex.mahua.activity;

import com.obvanex.mahua.net.PullToRefreshBase;

/**
 * 论坛页下拉刷新监听
 */
class ForumRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final ForumActivity activity;

    ForumRefreshListener(ForumActivity activity) {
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

    }
}
