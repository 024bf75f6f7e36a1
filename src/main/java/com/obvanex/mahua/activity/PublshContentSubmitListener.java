/*
 * Validates and submits a new post. Title and body must be non-blank after trimming; the title is
 * checked first, so one click shows at most one warning toast. On valid input a loading dialog is
 * shown and the post goes either through a photo upload or straight to publishing.
 */
package com.obvanex.mahua.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obvanex.mahua.layout.LoadingDialog;

    // 点击提交
    class PublshContentSubmitListener implements android.view.View.OnClickListener {
        final PublshContentActivity activity;

        PublshContentSubmitListener(PublshContentActivity publshcontentactivity) {
            activity = publshcontentactivity;
        }

        @Override
        public void onClick(View view) {
            String content = activity.contentEdit.getText().toString();
            String title = activity.titleEdit.getText().toString();
            if (title.trim().equals("")) {
                Toast.makeText(activity.context, "请填写标题", 1200).show();
            } else if (content.trim().equals("")) {
                Toast.makeText(activity.context, "写点内容再发送吧", 1200).show();
            } else {
                Log.i("temp", "upload = " + content);
                // The loading dialog is kept on the activity so the result callbacks can dismiss it.
                activity.loadingDialog = LoadingDialog.createDialog(activity.context);
                activity.loadingDialog.show();
                // Content holding the image marker goes to uploadPhoto; otherwise publishContent
                // is called directly with an empty string as the image argument.
                if (content.contains("[*******]"))
                    activity.uploadPhoto(title,activity.contentEdit.getText().toString());
                else
                    activity.publishContent(title, "", content);
            }
        }
    }
