package com.obvanex.mahua.api;

import com.obvanex.mahua.layout.PhotoPopupWindow;

// Referenced classes of package com.obvanex.mahua.api:
//            Util_API

class ShowPhotoPopupTask
    implements Runnable
{
    final Util_API api;
    private final String url;

    ShowPhotoPopupTask(Util_API util_api, String s)
    {
        super();
        api = util_api;
        url = s;
    }

    @Override
    public void run()
    {
        PhotoPopupWindow photoPopupWindow = new PhotoPopupWindow(api.mActivity, url);
        photoPopupWindow.showAtLocation(api.view, 17, 0, 0);
    }
}
