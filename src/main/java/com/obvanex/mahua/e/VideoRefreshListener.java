/*
 * Pulling up calls the page's viewmore script with the fragment's category and ends the indicator
 * at once; any other pull reloads the page.
 */
package com.obvanex.mahua.e;

import android.util.Log;

import com.obvanex.mahua.net.PullToRefreshBase;

class VideoRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final VideoFragment fragment;

    VideoRefreshListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if(fragment.webContainer.getCurrentMode() == PullToRefreshBase.MODE_PULL_UP) {
        	Log.i("VideoFragment", "javascript:viewmore('" + fragment.category + "')");
        	// The category is passed unquoted, so category 3 runs viewmore(3), though the log line
        	// above shows it in quotes.
        	fragment.webView.loadUrl("javascript:viewmore(" + fragment.category + ")");
        	fragment.webContainer.onRefreshComplete();
        } else {
        	fragment.webView.reload();
        }
}
}
