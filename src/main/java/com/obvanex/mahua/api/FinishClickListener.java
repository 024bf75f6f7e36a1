/*
 * Dialog button listener that does no work inside onClick itself. It wraps its finish flag in a
 * FinishActivityTask and posts that task through runOnUiThread on the bridge's activity.
 */
package com.obvanex.mahua.api;

import android.content.DialogInterface;

class FinishClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final Util_API api;
    private final int finishFlag;

    FinishClickListener(Util_API api, int finishFlag)
    {
        super();
        this.api = api;
        this.finishFlag = finishFlag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        api.mActivity.runOnUiThread(new FinishActivityTask(this, finishFlag));
    }
}
