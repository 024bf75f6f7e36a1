package com.obvanex.mahua.adapter;

import android.graphics.Bitmap;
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

    /**
     * @param adapter
     *     MusicListAdapter
     */
    ImageLoadCallback(MusicListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * target is the ImageView given to the loader. A null result shows the launcher icon instead.
     */
    @Override
    public void onResult(Object result, Object target) {
        Bitmap bitmap = (Bitmap) result;
        if(bitmap != null){
            ((ImageView)target).setImageBitmap(bitmap);
        }else{
            ((ImageView)target).setImageResource(R.drawable.ic_launcher);
        }
    }
}
