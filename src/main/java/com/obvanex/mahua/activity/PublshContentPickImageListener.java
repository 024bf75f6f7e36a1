/*
 * Opens SelectPicActivity for a result unless the post text already holds the image marker, which
 * limits a post to one picture.
 */
package com.obvanex.mahua.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

    // 选择照片
    class PublshContentPickImageListener implements View.OnClickListener {
        final PublshContentActivity activity;

        PublshContentPickImageListener(PublshContentActivity publshcontentactivity) {
            activity = publshcontentactivity;
        }

        @Override
        public void onClick(View view) {
            // The same marker makes the submit listener upload a photo, so its presence means a
            // picture is already attached.
            if (activity.contentEdit.getText().toString().contains("[*******]"))
                Toast.makeText(activity.context, "只能上传一张图片", 1200).show();
            else {
                Intent intent = new Intent(activity.context, SelectPicActivity.class);
                // REQUEST_PICK_PHOTO identifies this pick when the result comes back to the activity.
                activity.startActivityForResult(intent, PublshContentActivity.REQUEST_PICK_PHOTO);
            }
        }
    }
