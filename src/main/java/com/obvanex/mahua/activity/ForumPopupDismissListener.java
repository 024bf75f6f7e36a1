package com.obvanex.mahua.activity;

import android.widget.PopupWindow;

import com.obvanex.mahua.R;

/**
 * 分类弹出框关闭时复位状态和箭头
 */
class ForumPopupDismissListener implements PopupWindow.OnDismissListener {

    final ForumActivity activity;

    ForumPopupDismissListener(ForumActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs however the popup closes (a category pick, a touch outside, or the title again), so the
     * next title click opens it.
     */
    @Override
    public void onDismiss() {
        activity.popupShown = false;
        activity.arrowView.setBackgroundResource(R.drawable.icon_arrow_down);
    }
}
