/*
 * Pull-to-refresh for the VIP web view: pulling up runs the page's viewmore script and ends the
 * refresh at once, while other pulls reload the current page.
 */
package com.obvanex.mahua.activity;

import com.obvanex.mahua.net.PullToRefreshBase;

class VipRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final VipOtherActivity owner;
	VipRefreshListener(VipOtherActivity owner){
		this.owner=owner;
	}

	@Override
	public void onRefresh() {
		// 模式 2 为上拉：交给页面的 javascript 加载更多
		if (owner.refreshWebView.getCurrentMode() == PullToRefreshBase.MODE_PULL_UP){
			owner.currentWebView.loadUrl("javascript:viewmore()");
			owner.refreshWebView.onRefreshComplete();
		}else{
			owner.currentWebView.reload();
		}
		
	}
};
