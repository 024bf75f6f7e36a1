/*
 * Pulling up calls the page's viewmore script with 's' and ends the indicator at once; any other
 * pull reloads the search page.
 */
package com.obvanex.mahua.e;

import com.obvanex.mahua.net.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final SearchFragment fragment;

    SearchRefreshListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if(fragment.webContainer.getCurrentMode() == PullToRefreshBase.MODE_PULL_UP) {
        	fragment.webView.loadUrl("javascript:viewmore('s')");
        	fragment.webContainer.onRefreshComplete();
        } else {
        	fragment.webView.reload();
        }
}
}
