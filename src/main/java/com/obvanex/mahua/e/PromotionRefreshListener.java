package com.obvanex.mahua.e;

import com.obvanex.mahua.net.PullToRefreshBase;

class PromotionRefreshListener implements PullToRefreshBase.b_2 {
    final PromotionFragment fragment;

    PromotionRefreshListener(PromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        if(fragment.webContainer.i() == 2) {
        	fragment.webView.loadUrl("javascript:viewmore('')");
        	fragment.webContainer.f();
        } else {
        	fragment.webView.reload();
        }
}
}
