/*
 * Keeps the chosen index in currentItem and mirrors it into the list's checked item, which
 * ArrayWheelAdapter rows draw as activated. Taps and scrolls that come to rest both update the
 * pair; setCurrentItem also scrolls the row into view. The wheel is its own click and scroll
 * listener, so setting another listener of either kind stops the tracking.
 */
package com.obvanex.mahua.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A vertical list to choose one item from: a tap chooses that row, and a scroll that comes to rest
 * chooses the row in the middle of the view.
 */
public class WheelView extends ListView implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Not clamped to the adapter's size and not reset when a new adapter is set.
     */
    private int currentItem = 0;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Single choice makes each setItemChecked clear the previous row, so at most one row is
        // activated.
        setChoiceMode(CHOICE_MODE_SINGLE);
        setVerticalScrollBarEnabled(false);
        setOnItemClickListener(this);
        setOnScrollListener(this);
    }

    /**
     * Limited to ArrayWheelAdapter, whose rows recolour from the activated state.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        setAdapter(adapter);
    }

    public void setCurrentItem(int index) {
        currentItem = index;
        // Checking only marks the row; setSelection brings it to the top of the view.
        setItemChecked(index, true);
        setSelection(index);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Also reached through performItemClick, which is how a tap is simulated without a view.
        currentItem = position;
        setItemChecked(position, true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Takes the row under the centre point; with 100 px rows, a 300 px tall view and row 4
            // at the top, the point at y 150 lies in row 5.
            int position = pointToPosition(getWidth() / 2, getHeight() / 2);
            // INVALID_POSITION comes back when the centre falls in blank space below the last row
            // or between rows, and then the previous choice is kept.
            if (position != INVALID_POSITION) {
                currentItem = position;
                setItemChecked(position, true);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
