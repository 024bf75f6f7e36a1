package com.obvanex.mahua.activity;

import android.util.Log;

import com.obvanex.mahua.layout.LoadingDialog;
import com.obvanex.mahua.net.HttpRequestTask;

/**
 * Handles the reply count update that follows a posted comment.
 */
class ForumInfosPostCallback implements HttpRequestTask.ResultCallback {
    final ForumInfosActivity activity;
    private final LoadingDialog dialog;

    ForumInfosPostCallback(ForumInfosActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Object obj, Object tag) {
        Log.i(activity.logTag, "update reply num result = " + obj);
        // The count reply is not checked: the page reloads to show the new comment either way, and
        // the loading dialog left open by the comment post closes here.
        activity.webView.reload();
        dialog.dismiss();
    }
}
