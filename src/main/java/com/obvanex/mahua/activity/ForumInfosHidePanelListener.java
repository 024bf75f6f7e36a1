/*
 * Hides the emoji grid on click, leaving the keyboard and comment box as they are.
 */
package com.obvanex.mahua.activity;

import android.view.View;

	class ForumInfosHidePanelListener implements View.OnClickListener {
		final ForumInfosActivity activity;

		ForumInfosHidePanelListener(ForumInfosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.emojiGrid.setVisibility(View.GONE);
		}
	}
