/*
 * On each tab change, stores the current tab index in the activity's defaultTab and recolours the
 * tabs through updateTabColors, both using the static CtrlCenterActivity.tabHost.
 */
package com.obvanex.mahua.activity;

import android.widget.TabHost;

class CtrlTabChangeListener implements TabHost.OnTabChangeListener {

    final CtrlCenterActivity activity;

    CtrlTabChangeListener(CtrlCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The index comes from the TabHost, not from tabId, so defaultTab holds a position rather
        // than a tag.
        activity.defaultTab = CtrlCenterActivity.tabHost.getCurrentTab();
        activity.updateTabColors(CtrlCenterActivity.tabHost);
    }
}
