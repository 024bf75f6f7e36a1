/*
 * Handles the ticket page's back button by stepping back through the WebView history, closing the
 * activity only when no earlier page remains.
 */
package com.obvanex.mahua.activity;

import android.view.View;

/**
 * 返回按钮点击事件
 */
class DiscountTicketBackListener implements View.OnClickListener {

    final DiscountGetTicketActivity activity;

    DiscountTicketBackListener(DiscountGetTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }

    }
}
