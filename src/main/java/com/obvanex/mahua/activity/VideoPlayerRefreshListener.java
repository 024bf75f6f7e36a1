/*
 * Handles pull-to-refresh on the comment web view. A pull up runs the page's viewmore script to
 * load more comments, and any other mode reloads the page.
 */
package com.obvanex.mahua.activity;

import com.obvanex.mahua.net.PullToRefreshBase;

/**
 * 视频评论刷新事件处理器
 *
 */
class VideoPlayerRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final VideoPlayer player;

	VideoPlayerRefreshListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onRefresh() {
		// 模式为 2 时加载更多评论，否则重新加载
		if (player.commentPullView.getCurrentMode() == PullToRefreshBase.MODE_PULL_UP) {
			player.commentWebView.loadUrl("javascript:viewmore('')");
			// In pull-up mode the refresh is marked complete right after the script call, without
			// waiting for the page.
			player.commentPullView.onRefreshComplete();
		} else {
			player.commentWebView.reload();
		}
	}

}
