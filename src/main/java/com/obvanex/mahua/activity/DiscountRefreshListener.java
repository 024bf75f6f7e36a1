/*
 * Serves pull-to-refresh on the discount web view: a pull up asks the page script for more items
 * and ends the refresh at once, while any other pull reloads the page.
 */
package com.obvanex.mahua.activity;

import com.obvanex.mahua.net.PullToRefreshBase;

class DiscountRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final DiscountActivity owner;
	DiscountRefreshListener(DiscountActivity owner){
		this.owner=owner;
	}
	@Override
	public void onRefresh() {
		// 模式 2 为上拉：交给页面的 javascript 加载更多
		if (owner.refreshWebView.getCurrentMode() == PullToRefreshBase.MODE_PULL_UP){
			owner.webView.loadUrl("javascript:viewmore()");
			owner.refreshWebView.onRefreshComplete();
		}else{
			owner.webView.reload();
		}
		
	}
};
