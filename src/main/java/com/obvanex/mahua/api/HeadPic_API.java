/*
 * Lets a web page change the user's head picture. setHeadPic reads the callback name, sets the
 * upload URL and shows a dialog for picking an image. onActivityResult turns an album result (7)
 * or a camera result (8) into a Uri and posts it through mHandler. startPhotoZoom opens
 * CropPictureActivity with that upload URL, and the crop result (9) is passed to the page's
 * JavaScript callback.
 */
package com.obvanex.mahua.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.activity.CropPictureActivity;
import com.obvanex.mahua.activity.VipOtherActivity;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.CacheDirs;
import com.obvanex.mahua.util.JsonUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadPic_API {

	public static String INTERFACE_NAME = "headpic";
	public static String TAG = "HeadPic_API";
	public String tempFilePath = "";
	public String localTempImageFile = "";
	Activity mActivity;

	private View view;
	private WebView mWebView;
	private String mRequestUrl;
    private String mCallback="callback_iconurl";

	public HeadPic_API(Activity activity, View view, WebView webView) {

		this.mActivity = activity;
		this.view = view;
		this.mWebView = webView;
		tempFilePath = CacheDirs.getSubDir(mActivity,CacheDirs.tempDir);// 临时缓存文件

	}

	public void setHeadPic(String jsonObj) {

		Log.i("temp", "upload_api = " + jsonObj);

		try {
			JSONObject obj=new JSONObject(jsonObj);
           this.mCallback= JsonUtil.optString(obj, "callback", this.mCallback);
			mRequestUrl = AppConfig.getWebFrontUrl(mActivity,
					R.string.upLoadPhoto);

			selectImage();


		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void selectImage() {

		HeadPicDialog pd = new HeadPicDialog(this, mActivity);
		pd.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are dropped, so the page gets no callback.
		if (resultCode == Activity.RESULT_OK) {

			Message msg = new Message();

			switch (requestCode) {
			case 7: // 相册
				msg.obj = data.getData();
				mHandler.sendMessage(msg);

				break;

			case 8: // 拍照

				
				// The camera image is read from tempFilePath joined with localTempImageFile, so
				// that name must be set before the photo is taken.
				File temp = new File(tempFilePath, localTempImageFile);
				msg.obj = Uri.fromFile(temp); 
				mHandler.sendMessage(msg);
				break;
			case 9:
				
				String uiiconurl=data.getStringExtra("result");
				
				// JSONObject.quote escapes the returned value so it reaches the callback as a
				// JavaScript string literal. The call goes to VipOtherActivity.currentWebView, not
				// to mWebView.
				VipOtherActivity.currentWebView.loadUrl("javascript:" + mCallback + "(" + JSONObject.quote(uiiconurl) + ")");

				
			break;	
			default:
				break;

			}

		}

	}

	public Handler mHandler = new PhotoZoomHandler(this);

	public void startPhotoZoom(Uri data) {

		Intent intent = new Intent(mActivity, CropPictureActivity.class);

		intent.setDataAndType(data, "image/jpeg");

		intent.putExtra("requesturl", mRequestUrl);
        
        
        
		mActivity.startActivityForResult(intent, 9);

	}

	public String getInterfaceName() {
		return INTERFACE_NAME;
	}

}
