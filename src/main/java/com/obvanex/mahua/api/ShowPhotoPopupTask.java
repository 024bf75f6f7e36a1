/*
 * Shows a PhotoPopupWindow for one URL, centered with no offset. It uses api.view as the anchor,
 * which only the four-argument Util_API constructor sets. The bridge runs this task through
 * runOnUiThread, because the popup must be shown on the UI thread.
 */
package com.obvanex.mahua.api;

import android.view.Gravity;

import com.obvanex.mahua.layout.PhotoPopupWindow;

class ShowPhotoPopupTask
    implements Runnable
{
    final Util_API api;
    private final String url;

    ShowPhotoPopupTask(Util_API api, String url)
    {
        super();
        this.api = api;
        this.url = url;
    }

    @Override
    public void run()
    {
        PhotoPopupWindow photoPopupWindow = new PhotoPopupWindow(api.mActivity, url);
        photoPopupWindow.showAtLocation(api.view, Gravity.CENTER, 0, 0);
    }
}
