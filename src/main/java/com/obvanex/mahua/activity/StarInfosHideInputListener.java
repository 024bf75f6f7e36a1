/*
 * Hides the emoji grid when the bound view is clicked and leaves the keyboard and comment text
 * unchanged.
 */
package com.obvanex.mahua.activity;

import android.view.View;

	class StarInfosHideInputListener implements View.OnClickListener {
		final StarInfosActivity activity;

		StarInfosHideInputListener(StarInfosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.emojiGrid.setVisibility(View.GONE);
		}
	}
