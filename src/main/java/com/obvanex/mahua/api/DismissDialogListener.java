/*
 * Button listener that only dismisses its dialog, used for the "first" button of showDialog. The
 * stored Util_API reference is never read.
 */
package com.obvanex.mahua.api;

import android.content.DialogInterface;

class DismissDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final Util_API api;

    DismissDialogListener(Util_API api)
    {
        super();
        this.api = api;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
