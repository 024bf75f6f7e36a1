/*
 * Emoji grid taps: takes the cell's name and drawable id by position from EmojiAdapter, loads its
 * bitmap and passes both to insertEmoji.
 */
package com.obvanex.mahua.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.obvanex.mahua.adapter.EmojiAdapter;

	class ForumInfosItemClickListener implements AdapterView.OnItemClickListener {
		final ForumInfosActivity activity;

		ForumInfosItemClickListener(ForumInfosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// emojiNames and emojiIds are indexed in step, so one position picks a matching pair.
			Bitmap emoji = EmojiAdapter.getEmojiBitmap(activity.activityContext,
					EmojiAdapter.emojiNames.get(position), EmojiAdapter.emojiIds[position]);
			activity.insertEmoji(emoji, EmojiAdapter.emojiNames.get(position));
		}
	}
