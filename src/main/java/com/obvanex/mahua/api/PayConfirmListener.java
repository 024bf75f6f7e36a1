/*
 * Confirm-button listener for showPayDialog that turns the purchase choice into a Handler message
 * for the bridge. Type "1" selects message code 10 and any other type selects 20. The two int
 * arguments and the payload string pass through unchanged as arg1, arg2 and obj.
 */
package com.obvanex.mahua.api;

import android.content.DialogInterface;
import android.os.Message;

// Referenced classes of package com.obvanex.mahua.api:
//            Util_API

class PayConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final Util_API api;
    private final String type;
    private final int arg1;
    private final int arg2;
    private final String payload;

    PayConfirmListener(Util_API util_api, String s, int i, int j, String s1)
    {
        super();
        api = util_api;
        type = s;
        arg1 = i;
        arg2 = j;
        payload = s1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Message message = new Message();
        // The type is compared as a string, so "01" or "2" both produce code 20.
        if(type.equals("1"))
            message.what = 10;
        else
            message.what = 20;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = payload;
        // Requires the bridge to have been built with a Handler. The message is only queued, and
        // the Handler's owner acts on it later.
        api.hand.sendMessage(message);
    }
}
