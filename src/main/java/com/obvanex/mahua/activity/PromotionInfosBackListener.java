/*
 * Back-button handler for the promotion web page: steps back through the web view's history when
 * it can, otherwise closes the activity.
 */
package com.obvanex.mahua.activity;

import android.view.View;
import android.webkit.WebBackForwardList;

//点击返回的监听
    class PromotionInfosBackListener implements View.OnClickListener {
        final PromotionInfosActivity activity;

        PromotionInfosBackListener(PromotionInfosActivity promotioninfosactivity) {
            activity = promotioninfosactivity;
        }

        @Override
        public void onClick(View view) {
            if (activity.webView.canGoBack()) {
                WebBackForwardList backForwardList = activity.webView.copyBackForwardList();
                // The URL of the page being left is stored on the activity before goBack changes
                // the current history item.
                activity.lastUrl = backForwardList.getCurrentItem().getUrl();
                activity.webView.goBack();
                return;
            } else {
                activity.finish();
                return;
            }
        }
    }
