/*
 * A full-screen popup that shows one image from a URL over a dark translucent background and
 * closes when tapped.
 */
package com.obvanex.mahua.layout;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obvanex.mahua.R;
import com.obvanex.mahua.util.ImageLoader;

/**
 * 查看大图：全屏显示一张网络图片，点击任意处关闭
 */
public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener {

    View contentView;
    private ImageView photoView;

    public PhotoPopupWindow(Activity context, String url) {
        super(context);

        contentView = LayoutInflater.from(context).inflate(R.layout.photo_popup, null);
        photoView = (ImageView) contentView.findViewById(R.id.photo_popup_image);
        // The listener is on the whole content view, so a tap on the image or on the dark margin
        // dismisses the window.
        contentView.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable, together with the background drawable set below, lets the back key and
        // outside touches dismiss the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // From the cache when it holds the image, else downloaded into the view.
        ImageLoader.displayImage(context, photoView, url);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
