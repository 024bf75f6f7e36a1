/*
 * A Handler for SearchFragment whose handleMessage is empty, so every message it receives is
 * dropped.
 */
package com.obvanex.mahua.e;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
    final SearchFragment fragment;

    SearchHandler(SearchFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

	}
}
