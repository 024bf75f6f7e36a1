package com.obvanex.mahua.api;

import android.content.DialogInterface;

// Referenced classes of package com.obvanex.mahua.api:
//            Util_API, FinishActivityTask

class FinishClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final Util_API api;
    private final int finishFlag;

    FinishClickListener(Util_API util_api, int i)
    {
        super();
        api = util_api;
        finishFlag = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        api.mActivity.runOnUiThread(new FinishActivityTask(this, finishFlag));
    }
}
