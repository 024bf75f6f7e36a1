/*
 * Receives the promotion category response. An empty result shows a toast; otherwise the raw text
 * is stored in the fragment's promotionData and parsed into the static categories list.
 */
package com.obvanex.mahua.e;

import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.parser.CategoryParser;
import com.obvanex.mahua.net.HttpRequestTask;

class PromotionTypeCallback implements HttpRequestTask.ResultCallback {
    final PromotionFragment fragment;

    PromotionTypeCallback(PromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result, Object tag) {
        Log.i("temp", (new StringBuilder("promotion type result = ")).append(result.toString()).toString());
        if(result.toString().equals("")) {
            Toast.makeText(fragment.context, "\u4F7F\u7528\u7F13\u5B58", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // loadCategories has already created categories with its fixed first entry, so the
            // parser gets a non-null list to fill.
            fragment.promotionData.setSecond(result.toString());
            CategoryParser.getInstance().parseCategories(PromotionFragment.categories, fragment.promotionData);
            return;
        }
}
}
