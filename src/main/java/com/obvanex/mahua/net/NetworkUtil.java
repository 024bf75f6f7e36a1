/*
 * Keeps the mobile-data proxy as static state and checks connectivity. updateProxy reads the
 * preferred APN's proxy and port when Wi-Fi is off and stores them for getProxyHost and
 * getProxyPort, which FileDownloadTask reads when it builds its client.
 */
package com.obvanex.mahua.net;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Log;

public class NetworkUtil {
	private static String proxyHost = null;
	private static int proxyPort;
	private static String TAG = "NetWork";
	
	/**
	 * 从APN中读取代理设置
	 */
	public static void updateProxy(Context context){
		String host = null;
		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// With Wi-Fi enabled no APN is read, so the stored host is cleared to null.
		if (!mWifiManager.isWifiEnabled()) { 
			final String CURRENT_APN_URI = "content://telephony/carriers/preferapn";
			Uri uri = Uri.parse(CURRENT_APN_URI);
			ContentResolver resolver = context.getContentResolver();
			Cursor c = resolver.query(uri, null, null, null, null);
			if ( c != null && c.moveToNext()) {
				host = c.getString(c.getColumnIndex("proxy"));
				if(host != null){
					host = host.trim();
					proxyPort = c.getInt(c.getColumnIndex("port"));
				}
			}
		}
		
		// A blank or whitespace-only proxy becomes null; the port keeps its earlier value when no
		// host is found.
		proxyHost = (host==null||host.length()==0)?null:host;
	}
	
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();// 获取当前活动的网络连接信息

		if (networkInfo != null && networkInfo.isConnected()) {// 判断网络是否可用
			// 判断当前网络是否已经连接	
			Log.i( TAG, "The net was connected");

			return true;

		} else {

			Log.i(TAG, "The net was bad!");
		}
		return false;

	}

	public static String getProxyHost() {
		return proxyHost;
	}
	public static int getProxyPort() {
		return proxyPort;
	}
}
