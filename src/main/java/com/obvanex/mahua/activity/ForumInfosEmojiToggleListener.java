/*
 * Emoji button of a topic's comment box: hides the emoji grid when it is shown, otherwise shows it
 * and closes the soft keyboard.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

	class ForumInfosEmojiToggleListener implements View.OnClickListener {
		final ForumInfosActivity activity;

		ForumInfosEmojiToggleListener(ForumInfosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.emojiGrid.isShown())
				activity.emojiGrid.setVisibility(View.GONE);
			else {
				activity.emojiGrid.setVisibility(View.VISIBLE);

				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Closing the keyboard as the grid opens keeps the two from showing at once;
				// hiding the grid does not reopen the keyboard.
				imm.hideSoftInputFromWindow(
						activity.titleEdit.getWindowToken(), 0);
			}
		}
	}
