package com.obvanex.mahua.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 头像裁剪框. The frame is the square CropPictureActivity crops to: 0.8 of the view width, 0.1 of
 * the width in from the left, centred vertically. Outside it the view is darkened.
 */
public class CropView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maskPaint.setColor(0xaa000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The same numbers as CropPictureActivity.getCroppedBitmap.
        int left = (int) (width * 0.1);
        int top = (height - (int) (width * 0.8)) / 2;
        int right = width - (int) (width * 0.1);
        int bottom = (height + (int) (width * 0.8)) / 2;

        canvas.drawRect(0, 0, width, top, maskPaint);
        canvas.drawRect(0, bottom, width, height, maskPaint);
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, width, bottom, maskPaint);
        canvas.drawRect(left, top, right, bottom, borderPaint);
    }
}
