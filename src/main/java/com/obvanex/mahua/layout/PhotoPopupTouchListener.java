/*
 * Dismisses the photo picker when a touch on its content view is released above the top edge of
 * the inner pop_layout.
 */
package com.obvanex.mahua.layout;

import android.view.MotionEvent;
import android.view.View;

import com.obvanex.mahua.R;

class PhotoPopupTouchListener implements View.OnTouchListener {
    final  PhotoPickerPopup popup;

    PhotoPopupTouchListener(PhotoPickerPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The top of pop_layout and the event's y are both in contentView coordinates.
        int height = popup.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popup.dismiss();
            }
        }
        // Every event is consumed, including those that do not dismiss.
        return true;
    }
}
