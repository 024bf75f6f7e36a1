/*
 * Handler that reads msg.obj as a Uri and passes it to HeadPic_API.startPhotoZoom. Any other
 * object type throws ClassCastException.
 */
package com.obvanex.mahua.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class PhotoZoomHandler extends Handler
{
    final HeadPic_API api;

    PhotoZoomHandler(HeadPic_API api)
    {
        // The no-argument Handler constructor binds to the looper of the thread that creates this
        // handler.
        super();
        this.api = api;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Uri imageUri = (Uri)msg.obj;
        api.startPhotoZoom(imageUri);
    }
}
