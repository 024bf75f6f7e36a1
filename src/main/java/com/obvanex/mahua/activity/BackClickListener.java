/*
 * Handles a back press on the online book screen: it steps back through the web view's history,
 * and closes the activity once no history is left.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final OnlineBookActivity activity;

	BackClickListener(OnlineBookActivity onlineBookActivity) {
		this.activity = onlineBookActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack())
			activity.webView.goBack();
		else
			activity.finish();
	}

}
