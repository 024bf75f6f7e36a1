/*
 * Timer task that, when run, clears the static back-press flag on CtrlCenterActivity and marks its
 * exit timer as set.
 */
package com.obvanex.mahua.activity;

import java.util.TimerTask;

// 重置按键状态
class CtrlCenterResetTask extends TimerTask {
    final CtrlCenterActivity activity;

    CtrlCenterResetTask(CtrlCenterActivity ctrlCenterActivity) {
        activity = ctrlCenterActivity;
    }

    @Override
    public void run() {
        CtrlCenterActivity.backPressed = false;
        CtrlCenterActivity.exitTimerSet = true;
    }
}
