/*
 * Turns an array into centred text rows for WheelView. Each row's colour follows its activated
 * state, which the list sets on its checked row in single-choice mode, so a new choice recolours
 * the rows without the adapter tracking which one is chosen. A row view handed back by the list is
 * reused, and only its size and text are set again.
 */
package com.obvanex.mahua.wheel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of a WheelView, one text per array item. The chosen row is drawn dark, the others
 * grey.
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {

    private Context context;
    private T[] items;
    /**
     * In sp; it is applied on every getView, so a later setTextSize reaches rows as they are
     * rebound.
     */
    private int textSize = 18;

    /**
     * A null array gives an empty wheel.
     */
    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the list never asks getItem or getView for a
        // position.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; the list only asks for positions below getCount.
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // Converts 8 dp to pixels for the top and bottom padding; at density 2.0 that is 16 px
            // each side.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            // The first state set that matches wins: an activated row gets black, and the empty
            // set matches any other row and gives grey. With the empty set first, every row would
            // stay grey.
            textView.setTextColor(new ColorStateList(
                    new int[][] { new int[] { android.R.attr.state_activated }, new int[0] },
                    new int[] { 0xff000000, 0xff999999 }));
        } else {
            textView = (TextView) convertView;
        }
        // Set outside the branch because a reused view may have shown another row with another
        // size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // String.valueOf shows a null item as the text "null" instead of throwing.
        textView.setText(String.valueOf(items[position]));
        return textView;
    }
}
