package com.obvanex.mahua.activity;

import java.util.TimerTask;

// 重置按键状态
class CtrlCenterResetTask extends TimerTask {
    final CtrlCenterActivity activity;

    CtrlCenterResetTask(CtrlCenterActivity ctrlcenteractivity) {
        activity = ctrlcenteractivity;
    }

    @Override
    public void run() {
        CtrlCenterActivity.backPressed = false;
        CtrlCenterActivity.exitTimerSet = true;
    }
}
