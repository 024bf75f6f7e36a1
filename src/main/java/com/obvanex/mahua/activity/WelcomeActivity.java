/*
 * Shows the launcher icon as a splash screen while WelcomeLoadRunnable runs on its own thread,
 * after which WelcomeHandler opens the main screen. locateCity fills the static city field from
 * the last known location through the Geocoder built in onCreate.
 */
package com.obvanex.mahua.activity;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.obvanex.mahua.R;

import java.io.IOException;
import java.util.List;

/**
 * 启动页
 * 
 * 显示启动图，在后台线程检查内容更新（WelcomeLoadRunnable），完成后由 WelcomeHandler 打开主界面
 * 
 */
public class WelcomeActivity extends BaseActivity {

	/** 定位到的城市，活动筛选里“当前位置”使用 */
	public static String city;
	Context context = this;
	Handler handler = new WelcomeHandler(this);
	Geocoder geocoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView splashView = new ImageView(this);
		splashView.setScaleType(ImageView.ScaleType.CENTER);
		splashView.setImageResource(R.drawable.ic_launcher);
		setContentView(splashView);
		geocoder = new Geocoder(this);
		// The update check does network I/O, so it runs off the UI thread.
		new Thread(new WelcomeLoadRunnable(this)).start();
	}

	/** 由最近一次已知位置反查所在城市（阻塞，在后台线程调用） */
	void locateCity() {
		LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		// The network fix is used first and GPS only when there is none; with neither, city keeps
		// its previous value.
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (location == null) {
			return;
		}
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				String locality = addresses.get(0).getLocality();
				// A result without a locality sets city to an empty string rather than null; an
				// I/O failure or an empty address list leaves it unchanged.
				city = locality == null ? "" : locality;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
