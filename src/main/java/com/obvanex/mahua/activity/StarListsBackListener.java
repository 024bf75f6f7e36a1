/*
 * Steps back through the web view's history first and finishes the activity only when no earlier
 * page remains.
 */
package com.obvanex.mahua.activity;

import android.view.View;

	class StarListsBackListener implements View.OnClickListener {
		final StarListsActivity activity;

		StarListsBackListener(StarListsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.webView.canGoBack())
				activity.webView.goBack();
			else
				activity.finish();
		}
	}
