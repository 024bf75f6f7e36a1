/*
 * Closes the picture crop screen after an upload request. When the JSON status is 1, it returns
 * the uploaded file's full path in the result extra.
 */
package com.obvanex.mahua.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.obvanex.mahua.net.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

class UploadPictureCallback implements HttpRequestTask.ResultCallback {

	final CropPictureActivity activity;

	UploadPictureCallback(CropPictureActivity cropPictureActivity) {
		this.activity = cropPictureActivity;
	}

	@Override
	public void onResult(Object result, Object params) {

		Log.i("temp", "upload pic result == " + result);
		try {
			JSONObject jsonObject = new JSONObject(result.toString());

			if (jsonObject.getInt("status") == 1) {
				// The path is read from data.big.fullpath; a missing key throws JSONException,
				// which leads to the failure toast.
				String path = jsonObject.getJSONObject("data")
						.getJSONObject("big").getString("fullpath");

				Intent intent = new Intent();
				intent.putExtra("result", path);

				if (intent != null) {
					activity.setResult(Activity.RESULT_OK, intent);
				}

			} else {
				Toast.makeText(activity.context, "上传文件失败", 1200).show();
				activity.progressDialog.dismiss();
			}

		} catch (JSONException e) {
			Toast.makeText(activity.context, "发表失败,请再试一次吧", 1200).show();
			e.printStackTrace();
		}

		// The dialog is dismissed and the activity finished on every path, so a failed upload also
		// closes the screen without setting RESULT_OK.
		activity.progressDialog.dismiss();
		activity.finish();

	}

}
