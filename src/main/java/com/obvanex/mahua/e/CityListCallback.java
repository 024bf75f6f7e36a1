/*
 * Receives the city-list response for PromotionFragment. An empty response only shows a toast;
 * anything else goes to parseCityList, which fills the static cityNames.
 */
package com.obvanex.mahua.e;

import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.net.HttpRequestTask;

class CityListCallback implements HttpRequestTask.ResultCallback {
    final PromotionFragment fragment;

    CityListCallback(PromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result, Object tag) {
        Log.i(PromotionFragment.TAG,
            (new StringBuilder("result = ")).append(result.toString()).toString());
        if(result.toString().equals("")) {
            Toast.makeText(fragment.context, "\u4F7F\u7528\u7F13\u5B58", Toast.LENGTH_SHORT).show();
            return;
        } else {
            fragment.parseCityList(result.toString());
            return;
        }
}
}
