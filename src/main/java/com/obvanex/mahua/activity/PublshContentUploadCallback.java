package com.obvanex.mahua.activity;

import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.net.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

    //上传ResultCallback
    class PublshContentUploadCallback implements HttpRequestTask.ResultCallback {
        final PublshContentActivity activity;
        private final String content;
        private final String title;

        PublshContentUploadCallback(PublshContentActivity publshcontentactivity, String s, String s1) {
            activity = publshcontentactivity;
            // Constructor order is (activity, title, content).
            title = s;
            content = s1;
        }

        @Override
        public void onResult(Object obj, Object obj1) {
            String s;
            Log.i("temp", "upload pic result == " + obj);
            try {
                JSONObject jsonobject = new JSONObject(obj.toString());
                // On status 1 the loading dialog stays open, because the text post still follows.
                if (jsonobject.getInt("status") == 1) {
                    JSONObject jsonobject1 = jsonobject.getJSONObject("data");
                    // A missing data, big or fullpath key throws and is reported as a publish
                    // failure.
                    s = jsonobject1.getJSONObject("big").getString("fullpath");
                    activity.publishContent(title, s, content);
                } else {
                    Toast.makeText(activity.context, "上传文件失败", 1200).show();
                    activity.facePanel.dismiss();
                }
            } catch (JSONException jsonexception) {
                Toast.makeText(activity.context, "发表失败,请再试一次吧", 1200).show();
                activity.facePanel.dismiss();
                jsonexception.printStackTrace();
            }
        }
    }
