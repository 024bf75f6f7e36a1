package com.obvanex.mahua.e;

import com.obvanex.mahua.net.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.b_2 {
    final SearchFragment fragment;

    SearchRefreshListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        if(fragment.webContainer.i() == 2) {
        	fragment.webView.loadUrl("javascript:viewmore('s')");
        	fragment.webContainer.f();
        } else {
        	fragment.webView.reload();
        }
}
}
