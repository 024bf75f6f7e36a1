/*
 * Closes the unbind confirmation and leaves "qq_tokey" and the bound label unchanged; the owner is
 * stored but never used.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

class QqUnbindCancelListener implements android.content.DialogInterface.OnClickListener {

    final QqBindClickListener owner;

    QqUnbindCancelListener(QqBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
