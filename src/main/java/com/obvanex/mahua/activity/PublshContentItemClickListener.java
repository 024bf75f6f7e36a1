/*
 * Inserts the tapped emoji into the post text: the clicked position indexes both the emoji name
 * list and the parallel id array on EmojiAdapter.
 */
package com.obvanex.mahua.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.obvanex.mahua.adapter.EmojiAdapter;

    // 点击表情，插入到内容中
    class PublshContentItemClickListener implements AdapterView.OnItemClickListener {
        final PublshContentActivity activity;

        PublshContentItemClickListener(PublshContentActivity publshcontentactivity) {
            activity = publshcontentactivity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The name and id at the same position must describe the same emoji; the bitmap is
            // built from both, and the name goes with the image span.
            Bitmap bitmap = EmojiAdapter.getEmojiBitmap(activity.context, EmojiAdapter.emojiNames.get(position), EmojiAdapter.emojiIds[position]);
            activity.insertImageSpan(bitmap, EmojiAdapter.emojiNames.get(position));
        }
    }
