/*
 * Handles the server reply to a forum post. A JSON body with status 1 counts as success: both
 * inputs are cleared, the forum list is flagged for refresh and the screen closes. Any other
 * status, or a body that is not valid JSON, only shows a failure toast. The loading dialog is
 * dismissed on all three paths.
 */
package com.obvanex.mahua.activity;

import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.net.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

class PublshContentCommentCallback implements HttpRequestTask.ResultCallback {
    final PublshContentActivity activity;

    PublshContentCommentCallback(PublshContentActivity publshcontentactivity) {
        activity = publshcontentactivity;
    }

    @Override
    public void onResult(Object result, Object extra) {
        Log.i("temp", "bbs comment result = " + result.toString());
        try {
            JSONObject json = new JSONObject(result.toString());
            if (json.getInt("status") == 1) {
                activity.contentEdit.setText("");
                activity.titleEdit.setText("");
                Toast.makeText(activity.context, "发表成功", 1200).show();
                // Static flag on ForumActivity, set only after a successful post.
                ForumActivity.needRefresh = true;
                activity.finish();
            } else {
                Toast.makeText(activity.context, "发表失败,请再试一次吧", 1200).show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity.context, "发表失败,请再试一次吧", 1200).show();
            e.printStackTrace();
        }
        // Reached after success, failure status and JSON errors alike, closing the dialog opened
        // when the post was submitted.
        activity.loadingDialog.dismiss();
    }
}
