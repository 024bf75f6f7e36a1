/*
 * Touch listener that gives a view focus on press or release when it lacks it, returning false so
 * the view still handles the touch itself.
 */
package com.obvanex.mahua.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Fixes web view focus handling in Android <4
 *
 */
class FocusTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch(e.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
        }
        return false;
    }
}
