package com.obvanex.mahua.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.net.HttpRequestTask;

/**
 * 图片加载回调
 * 
 * @相关方法 MusicListAdapter#getView(int, android.view.View, android.view.ViewGroup)
 * 
 */
class ImageLoadCallback implements HttpRequestTask.ResultCallback {
    
    final MusicListAdapter adapter;
    private final String url;

    /**
     * @param adapter
     *     MusicListAdapter
     * @param url
     *     the cover being loaded
     */
    ImageLoadCallback(MusicListAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    /**
     * target is the ImageView given to the loader. A null result shows the launcher icon instead.
     * A view that now shows another song's cover is left as it is.
     */
    @Override
    public void onResult(Object result, Object target) {
        if (!TextUtils.equals(url, (String) ((ImageView)target).getTag())) {
            return;
        }
        Bitmap bitmap = (Bitmap) result;
        if(bitmap != null){
            ((ImageView)target).setImageBitmap(bitmap);
        }else{
            ((ImageView)target).setImageResource(R.drawable.ic_launcher);
        }
    }
}
