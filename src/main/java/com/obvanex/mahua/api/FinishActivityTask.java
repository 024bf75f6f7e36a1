/*
 * Runs on the UI thread after the second button of showDialog is pressed. It always selects the
 * discount tab, then finishes the bridge's activity only when the flag is 0. The flag comes from
 * the JSON "close" value, which defaults to 1, so by default the activity stays open.
 */
package com.obvanex.mahua.api;

import com.obvanex.mahua.activity.CtrlCenterActivity;

class FinishActivityTask
    implements Runnable
{
    final FinishClickListener parent;
    private final int finishFlag;

    FinishActivityTask(FinishClickListener parent, int finishFlag)
    {
        super();
        this.parent = parent;
        this.finishFlag = finishFlag;
    }

    @Override
    public void run()
    {
        CtrlCenterActivity.selectDiscountTab();
        if(finishFlag == 0)
            parent.api.mActivity.finish();
    }
}
