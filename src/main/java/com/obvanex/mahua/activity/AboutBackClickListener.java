/*
 * Back button of the About screen: steps the WebView back one page, or closes the screen when
 * there is no earlier page.
 */
package com.obvanex.mahua.activity;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutBackClickListener(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack())
			activity.webView.goBack();
		else
			activity.finish();
	}

}
