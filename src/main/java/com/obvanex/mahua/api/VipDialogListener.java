/*
 * Single-button listener for showVipDialog that only dismisses the dialog. The stored Util_API
 * reference is never read.
 */
package com.obvanex.mahua.api;

import android.content.DialogInterface;

class VipDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final Util_API api;

    VipDialogListener(Util_API api)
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
