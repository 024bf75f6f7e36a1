/*
 * Handles the reply to a photo upload. On status 1 it reads the image path from data.big.fullpath
 * and publishes the post with the title and content it was created with. On any other status, or a
 * body that is not valid JSON, it shows a toast and dismisses the loading dialog.
 */
package com.obvanex.mahua.activity;

import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.net.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

    //上传ResultCallback
    class PublshContentUploadCallback implements HttpRequestTask.ResultCallback {
        final PublshContentActivity activity;
        /**
         * Title and content are captured at construction, so the post published later uses the
         * text as it was when the upload began, not the current inputs.
         */
        private final String content;
        private final String title;

        PublshContentUploadCallback(PublshContentActivity publshcontentactivity, String title, String content) {
            activity = publshcontentactivity;
            this.title = title;
            this.content = content;
        }

        @Override
        public void onResult(Object result, Object extra) {
            String imagePath;
            Log.i("temp", "upload pic result == " + result);
            try {
                JSONObject json = new JSONObject(result.toString());
                if (json.getInt("status") == 1) {
                    JSONObject data = json.getJSONObject("data");
                    imagePath = data.getJSONObject("big").getString("fullpath");
                    // Unlike the failure branches, this path leaves the loading dialog open
                    // because publishing continues.
                    activity.publishContent(title, imagePath, content);
                } else {
                    Toast.makeText(activity.context, "上传文件失败", 1200).show();
                    activity.loadingDialog.dismiss();
                }
            } catch (JSONException e) {
                Toast.makeText(activity.context, "发表失败,请再试一次吧", 1200).show();
                activity.loadingDialog.dismiss();
                e.printStackTrace();
            }
        }
    }
