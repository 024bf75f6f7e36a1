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

// Referenced classes of package com.obvanex.mahua.api:
//            HeadPic_API

class HeadPicDialog extends PhotoPickerPopup
{
    final HeadPic_API api;

    HeadPicDialog(HeadPic_API headpic_api, Activity activity)
    {
        super(activity);
        api = headpic_api;
    }

    @Override
    public void onPickPhoto()
    {
        dismiss();
        Intent intent1 = new Intent();
        intent1.setAction("android.intent.action.GET_CONTENT");
        intent1.setType("image/*");
        api.mActivity.startActivityForResult(intent1, 7);
    }

    @Override
    public void onTakePhoto()
    {
        dismiss();
        Intent intent1;
        if(Environment.getExternalStorageState().equals("mounted"))
        {
            try
            {
                StringBuilder stringbuilder = new StringBuilder(String.valueOf(String.valueOf((new Date()).getTime())));
                api.localTempImageFile = (new StringBuilder(String.valueOf(stringbuilder.toString()))).append(".jpg").toString();
                File file = new File(api.tempFilePath);
                if(!file.exists())
                    file.mkdirs();
                intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
			    Uri uri = Uri.fromFile(new File(file, api.localTempImageFile));
                intent1.putExtra("orientation", 0);
                intent1.putExtra("output", uri);
                api.mActivity.startActivityForResult(intent1, 8);
            } 
            catch(ActivityNotFoundException activitynotfoundexception)
            {
                activitynotfoundexception.printStackTrace();
            }
        }
        else
	  {
	      Toast.makeText(api.mActivity, "请插入内存卡", 0).show();
	  }
    }
}
