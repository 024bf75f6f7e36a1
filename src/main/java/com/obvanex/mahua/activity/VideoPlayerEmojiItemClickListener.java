package com.obvanex.mahua.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.obvanex.mahua.adapter.EmojiAdapter;

/**
 * 图片视图项点击事件处理器
 *
 */
class VideoPlayerEmojiItemClickListener implements AdapterView.OnItemClickListener {

	final VideoPlayer player;
	
	VideoPlayerEmojiItemClickListener(VideoPlayer player) {
		this.player = player;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes both emojiNames and emojiIds, so the two must stay in the same
		// order and length.
		Bitmap bitmap = EmojiAdapter.getEmojiBitmap(player.activityContext,
				EmojiAdapter.emojiNames.get(position),
				EmojiAdapter.emojiIds[position]);
		player.insertEmoji(bitmap, EmojiAdapter.emojiNames.get(position));
	}

}
