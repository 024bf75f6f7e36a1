package com.obvanex.mahua.api;

import com.obvanex.mahua.activity.CtrlCenterActivity;

// Referenced classes of package com.obvanex.mahua.api:
//            FinishClickListener

class FinishActivityTask
    implements Runnable
{
    final FinishClickListener parent;
    private final int finishFlag;

    FinishActivityTask(FinishClickListener finishclicklistener, int i)
    {
        super();
        parent = finishclicklistener;
        finishFlag = i;
    }

    @Override
    public void run()
    {
        CtrlCenterActivity.selectDiscountTab();
        if(finishFlag == 0)
            parent.api.mActivity.finish();
    }
}
