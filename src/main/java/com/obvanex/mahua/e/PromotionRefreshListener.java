/*
 * Pulling up on PromotionFragment's WebView calls the page's viewmore script; any other pull
 * reloads the page.
 */
package com.obvanex.mahua.e;

import com.obvanex.mahua.net.PullToRefreshBase;

class PromotionRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final PromotionFragment fragment;

    PromotionRefreshListener(PromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if(fragment.webContainer.getCurrentMode() == PullToRefreshBase.MODE_PULL_UP) {
        	// The refresh indicator is ended right after the script call is issued, without
        	// waiting for the page.
        	fragment.webView.loadUrl("javascript:viewmore('')");
        	fragment.webContainer.onRefreshComplete();
        } else {
        	fragment.webView.reload();
        }
}
}
