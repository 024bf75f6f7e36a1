/*
 * Photo-source popup for HeadPic_API that turns each choice into an activity request. The
 * activity's result handler uses the request code to tell the two apart. Picking from the gallery
 * sends a GET_CONTENT image request with code 7. Taking a photo first checks that external storage
 * is mounted. It then records a new temporary file name on the API object, makes sure the target
 * directory exists, and launches the camera with code 8, writing its output to that file.
 */
package com.obvanex.mahua.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.obvanex.mahua.layout.PhotoPickerPopup;

import java.io.File;
import java.util.Date;

class HeadPicDialog extends PhotoPickerPopup
{
    final HeadPic_API api;

    HeadPicDialog(HeadPic_API api, Activity activity)
    {
        super(activity);
        this.api = api;
    }

    @Override
    public void onPickPhoto()
    {
        // The popup is closed before either request is launched, so it is no longer showing when
        // the other activity comes back.
        dismiss();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        api.mActivity.startActivityForResult(intent, 7);
    }

    @Override
    public void onTakePhoto()
    {
        dismiss();
        Intent intent;
        if(Environment.getExternalStorageState().equals("mounted"))
        {
            try
            {
                // The name is the current time in milliseconds plus ".jpg"; for example, a time of
                // 1000 gives "1000.jpg". It is stored on api so that the result handler can find
                // the file later.
                api.localTempImageFile = String.valueOf((new Date()).getTime()) + ".jpg";
                File file = new File(api.tempFilePath);
                // The result of mkdirs is not checked. If the directory cannot be created, the
                // camera request is still sent.
                if(!file.exists())
                    file.mkdirs();
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
			    Uri uri = Uri.fromFile(new File(file, api.localTempImageFile));
                intent.putExtra("orientation", 0);
                // The "output" extra tells a camera app to write the full image to this file URI
                // instead of returning only a small thumbnail.
                intent.putExtra("output", uri);
                api.mActivity.startActivityForResult(intent, 8);
            } 
            catch(ActivityNotFoundException e)
            {
                // Only a missing camera app is caught here. In that case the error is printed and
                // nothing else happens.
                e.printStackTrace();
            }
        }
        else
	  {
	      // When storage is not mounted, the user sees only this short toast and no camera request
	      // is made.
	      Toast.makeText(api.mActivity, "请插入内存卡", Toast.LENGTH_SHORT).show();
	  }
    }
}
