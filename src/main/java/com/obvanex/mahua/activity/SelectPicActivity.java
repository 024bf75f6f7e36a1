/*
 * Works as a small chooser dialog. Take-photo starts the camera, which writes to tempPic.jpg on
 * external storage. Pick opens a content picker for images. Cancel, the outer layout or any
 * unhandled touch closes it. Each OK result moves one step: a camera shot crops the temp file, a
 * picked image goes to the crop screen, and a crop result is turned into a file path through a
 * media store query, or taken as a bitmap, and put into the starting intent.
 */
package com.obvanex.mahua.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvanex.mahua.R;

import java.io.File;

/**
 * Picks an image by camera or gallery, crops it to 8:5, and returns a file path or a bitmap in the
 * starting intent with RESULT_OK.
 */
public class SelectPicActivity extends Activity implements OnClickListener {
	public RelativeLayout selectLayout;
	private LinearLayout dialogLayout;
	/**
	 * The same temp file as a URI string and as a plain path; returnPhotoPath overwrites the path
	 * with the queried one.
	 */
	private String tempPicUriString = "file://" + Environment.getExternalStorageDirectory() + "/tempPic.jpg";
	private String tempPicPath = Environment.getExternalStorageDirectory() + "/tempPic.jpg";
	private Uri tempPicUri;
	private Button takePhotoButton;
	private Button pickPhotoButton;
	private Button cancelButton;
	private Intent requestIntent;
	/**
	 * These request codes tell onActivityResult which step of camera, pick and crop has returned.
	 */
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_PICK = 2;
	public static final int REQUEST_CROP = 3;
	public static final String PHOTO_PATH_KEY = "photo_path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_layout);
		tempPicUri = Uri.parse(tempPicUriString);
		selectLayout = (RelativeLayout) findViewById(R.id.select_layout);
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		dialogLayout.setOnClickListener(this);
		takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
		takePhotoButton.setOnClickListener(this);
		pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
		pickPhotoButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		// The starting intent is reused as the result intent, so its original extras go back with
		// the result.
		requestIntent = getIntent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			takePhoto();
			break;
		case R.id.btn_pick_photo:
			pickPhoto();
			break;
		case R.id.dialog_layout:
			finish();
			break;
		// Covers the cancel button and any other registered view.
		default:
			finish();
		}

	}

	private void takePhoto() {
		// The camera writes its photo to external storage, so it only starts when that storage is
		// mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(new File(tempPicPath));

			intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, REQUEST_PICK);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes closes the chooser.
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. Any other result leaves the screen open and returns
		// nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				cropTempPhoto();
				break;
			case REQUEST_PICK:
				if (data != null) {
					Uri uri = data.getData();
					startCrop(uri);
				}
				break;
			case REQUEST_CROP:
				if (data != null) {
					// With no data URI, the crop result is read from the "data" bitmap extra if
					// present; otherwise it is the temp file, which cropTempPhoto writes to
					// directly.
					if (data.getData() == null) {
						Bundle extras = data.getExtras();
						Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
						if (bitmap == null) {
							returnPhotoPath(tempPicUri);
						} else {
							returnBitmap(bitmap);
						}
					} else {
						returnPhotoPath(data.getData());
					}
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void returnBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			requestIntent.putExtra("bitmap", bitmap);
			setResult(RESULT_OK, requestIntent);
			finish();
		} else {
			Toast.makeText(this, "选择文件不正确!", Toast.LENGTH_LONG).show();
		}
	}

	private void returnPhotoPath(Uri photoUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Resolves the URI to a file path through the DATA column; with no cursor, tempPicPath
		// keeps its previous value, which is the temp file path by default.
		Cursor actualImagecursor = managedQuery(photoUri, proj, null, null, null);
		if (actualImagecursor != null) {
			int actual_image_column_index = actualImagecursor.getColumnIndexOrThrow(proj[0]);
			actualImagecursor.moveToFirst();
			tempPicPath = actualImagecursor.getString(actual_image_column_index);
			actualImagecursor.close();
		}
		if (tempPicPath != null) {
			requestIntent.putExtra(PHOTO_PATH_KEY, tempPicPath);
			setResult(RESULT_OK, requestIntent);
			finish();
		} else {
			Toast.makeText(this, "选择文件不正确!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Asks for an 8:5 crop of the picked image with no output size or output file, so the result
	 * comes back as a data URI or a bitmap extra.
	 */
	private void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true"); // 设置裁剪
		intent.putExtra("uri", uri);
		intent.putExtra("aspectX", 8);
		intent.putExtra("aspectY", 5);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Crops the camera's temp file in place to 320 by 200, which is 8:5; with return-data false,
	 * the result is written to that file rather than returned as a bitmap.
	 */
	private void cropTempPhoto() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(tempPicUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 8);
		intent.putExtra("aspectY", 5);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPicUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_CROP);
	}
}
