/*
 * Closes the unbind confirmation without calling deleteOauth, so "sina_tokey" keeps its value; the
 * owner field is not used here.
 */
package com.obvanex.mahua.activity;

import android.content.DialogInterface;

class SinaUnbindCancelListener implements android.content.DialogInterface.OnClickListener {

    final SinaBindClickListener owner;

    SinaUnbindCancelListener(SinaBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
