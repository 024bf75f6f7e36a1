/*
 * Supplies the emoji panel's grid cells and turns emoji drawables into bitmaps for the comment
 * boxes. The two public static tables, emojiNames and emojiIds, are matched by index. getCount
 * uses emojiIds.length while getItem reads emojiNames, so the two tables must grow together.
 */
package com.obvanex.mahua.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvanex.mahua.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 表情面板的适配器. emojiNames[i] is the text that stands for the image emojiIds[i]; each name is
 * 5 characters, the span that the comment boxes cover with the image.
 */
public class EmojiAdapter extends BaseAdapter {

	public static final List<String> emojiNames = Arrays.asList("[e01]", "[e02]", "[e03]", "[e04]",
			"[e05]", "[e06]", "[e07]", "[e08]");

	public static final int[] emojiIds = { R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
			R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7,
			R.drawable.emoji_8 };

	// 已画好的表情图片，按名称保存
	private static final HashMap<String, Bitmap> emojiBitmaps = new HashMap<String, Bitmap>();

	private Context context;

	public EmojiAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Draws the emoji drawable into a bitmap for an ImageSpan. The bitmap is made once per name.
	 */
	public static Bitmap getEmojiBitmap(Context context, String name, int resId) {
		// The cache is static and keyed by name, not by resId, so a bitmap drawn once is handed to
		// every later caller with that name.
		Bitmap bitmap = emojiBitmaps.get(name);
		if (bitmap == null) {
			Drawable drawable = context.getResources().getDrawable(resId);
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			// Sized to the drawable's intrinsic width and height, so the bitmap matches the
			// drawable's natural size.
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
			emojiBitmaps.put(name, bitmap);
		}
		return bitmap;
	}

	@Override
	public int getCount() {
		return emojiIds.length;
	}

	@Override
	public Object getItem(int position) {
		return emojiNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			// 32 dp converted to pixels; at density 2.0 each cell is 64 by 64 pixels.
			int size = (int) (32 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			imageView = (ImageView) convertView;
		}
		// Set on every call because a recycled convertView still shows the emoji of its old
		// position.
		imageView.setImageResource(emojiIds[position]);
		return imageView;
	}
}
