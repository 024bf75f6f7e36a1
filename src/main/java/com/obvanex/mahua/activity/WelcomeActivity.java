package com.obvanex.mahua.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.obvanex.mahua.R;

/**
 * 启动页
 * 
 * 显示启动图，在后台线程检查内容更新（WelcomeLoadRunnable），完成后由 WelcomeHandler 打开主界面
 * 
 */
public class WelcomeActivity extends BaseActivity {

	/** 定位到的城市，活动筛选里“当前位置”使用。Nothing locates the device, so it stays null and that choice toasts 定位当前位置失败. */
	public static String city;
	Context context = this;
	Handler handler = new WelcomeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView splashView = new ImageView(this);
		splashView.setScaleType(ImageView.ScaleType.CENTER);
		splashView.setImageResource(R.drawable.ic_launcher);
		setContentView(splashView);
		// The update check does network I/O, so it runs off the UI thread.
		new Thread(new WelcomeLoadRunnable(this)).start();
	}
}
