/*
 * Shows a bottom popup with take-photo, pick-photo and cancel buttons over a translucent backdrop.
 * The popup itself is the click listener for all three buttons, and onClick dispatches by view id.
 * Cancel dismisses the popup; the other two buttons call onTakePhoto and onPickPhoto, which have
 * empty bodies here and are public, so subclasses can override them. Touches released above the
 * inner layout go through PhotoPopupTouchListener, which dismisses the popup.
 */
package com.obvanex.mahua.layout;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obvanex.mahua.R;

/**
 * 选择图片类型的显示内容和功能
 */
public class PhotoPickerPopup extends PopupWindow implements View.OnClickListener {


    /**
     * Package-visible so that PhotoPopupTouchListener can find pop_layout inside it.
     */
    View contentView;

    private Button takePhotoButton;
    private Button pickPhotoButton;//启动相册去选择图片
    private Button cancelButton;

    /**
     * @param context      启动该显示的ACTIVITY
     */
    public PhotoPickerPopup(Activity context) {
        super(context);

        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.alert_dialog, null);

        takePhotoButton = (Button) contentView.findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button) contentView.findViewById(R.id.btn_pick_photo);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

        // 设置按钮监听
        pickPhotoButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
        // 设置弹出窗体的View
        setContentView(contentView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // contentView添加OnTouchListener事件

        contentView.setOnTouchListener(new PhotoPopupTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        // Only cancel dismisses here; take and pick leave the popup showing unless an override
        // dismisses it.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_take_photo:
                onTakePhoto();
                break;

            case R.id.btn_pick_photo:
                onPickPhoto();
                break;

            // Clicks from any other view are ignored.
            default:
                break;
        }


    }

    /**
     * Called for the take-photo button; a subclass supplies the behaviour by overriding it.
     */
    public void onTakePhoto(){

    }


    public void onPickPhoto(){

    }






}
