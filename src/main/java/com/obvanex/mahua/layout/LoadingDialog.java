package com.obvanex.mahua.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.obvanex.mahua.R;

/**
 * 加载中的等待框：一个转圈的进度条和提示文字
 */
public class LoadingDialog extends Dialog {

    private static LoadingDialog instance;
    private Context ownerContext;

    private LoadingDialog(Context context) {
        super(context);
        this.ownerContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    /**
     * A new dialog on each call.
     */
    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public static LoadingDialog createDialog(Context context) {
        return create(context);
    }

    /**
     * The shared dialog of this context: calls with the same context get the same dialog, so one
     * call can show it and a later one dismiss it.
     */
    public static LoadingDialog getInstance(Context context) {
        if (instance == null || instance.ownerContext != context) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }
}
