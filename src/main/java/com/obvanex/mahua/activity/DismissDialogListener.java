/*
 * Closes whichever dialog invoked it; it holds no state, so one instance can serve several
 * buttons.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
