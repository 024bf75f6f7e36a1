/*
 * Closes the star info screen by finishing its activity when the bound view is clicked.
 */
package com.obvanex.mahua.activity;

import android.view.View;

	class StarInfosCloseListener implements View.OnClickListener {
		final StarInfosActivity activity;

		StarInfosCloseListener(StarInfosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
