/*
 * Decodes the picture named by the intent's data Uri, scales it to fit the screen and centers it.
 * The user can then drag and pinch-zoom it; every touch event rewrites baseMatrix and shows it on
 * the image view. On confirm, the whole window is captured and the part inside the crop frame is
 * cut out. That part is written as a JPEG to a temp file and sent with MultipartUploadTask.
 * Gesture state (matrix, start, mid, oldDist, mode) is set on a finger landing and read on each
 * later move.
 */
package com.obvanex.mahua.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.obvanex.mahua.R;
import com.obvanex.mahua.layout.CropView;
import com.obvanex.mahua.model.FloatRect;
import com.obvanex.mahua.net.MultipartUploadTask;
import com.obvanex.mahua.util.AppConfig;
import com.obvanex.mahua.util.CacheDirs;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 相册裁剪图片Activity
 * 
 * 用以在相册中手动裁剪图片
 * 
 */
public class CropPictureActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	static final float maxScale = 4f;
	/**
	 * MODE_DRAG starts with one finger down. MODE_ZOOM starts when a second finger lands more than
	 * 10 px away. Lifting any finger returns to MODE_NONE.
	 */
	static final int MODE_NONE = 0;
	static final int MODE_DRAG = 1;
	static final int MODE_ZOOM = 2;

	/**
	 * decodeBitmap overwrites this with a value derived from the file length before any decode
	 * takes place.
	 */
	public static final int INITIAL_SAMPLE_SIZE = 5;
	public static final int PREVIEW_SAMPLE_SIZE = 5;

	public ImageView imageView;
	public Button confirmButton;
	public Button back;
	public CropView clipview;

	/**
	 * The decoded source. getCroppedBitmap returns it unchanged when the image and the crop frame
	 * do not overlap, and onDestroy recycles it.
	 */
	public Bitmap bitmap;
	public float scale;
	public DisplayMetrics dm;

	/**
	 * The transform shown on imageView; onTouch applies it after every event it handles.
	 */
	public Matrix baseMatrix = new Matrix();
	/**
	 * Snapshot of baseMatrix taken when a gesture starts. Each move rebuilds baseMatrix from it,
	 * so offsets and zoom are measured from the gesture's start instead of piling up per event.
	 */
	public Matrix matrix = new Matrix();
	public PointF start = new PointF();
	int mode = MODE_NONE;
	PointF mid = new PointF();
	/**
	 * Finger distance recorded when the second pointer went down; the zoom ratio divides by it.
	 */
	float oldDist = 1f;

	/**
	 * 上传图片时等待动画
	 */
	public ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crop_main);

		imageView = (ImageView) findViewById(R.id.src_pic);
		imageView.setOnTouchListener(this);

		confirmButton = (Button) findViewById(R.id.sure);
		confirmButton.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		bitmap = decodeBitmap(getIntent().getData());
		if (bitmap == null) {
			// Nothing to crop: the screen closes without a result.
			finish();
			return;
		}
		imageView.setImageBitmap(bitmap);

		// Screen size is needed by fitToScreen and adjustPosition, so it is measured before either
		// runs.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		fitToScreen();
		centerImage();
		imageView.setImageMatrix(baseMatrix);

	}

	/**
	 * Uses the smaller of the two screen-to-bitmap ratios so the whole picture fits. A 400x800
	 * bitmap on a 1080x1920 screen gives min(2.7, 2.4) = 2.4, or 960x1920.
	 */
	private void fitToScreen() {
		float scale = Math.min((float) dm.widthPixels / bitmap.getWidth(), (float) dm.heightPixels / bitmap.getHeight());
		this.scale = scale;
		baseMatrix.postScale(scale, scale);
	}

	private void centerImage() {
		adjustPosition(true, true);
	}

	/**
	 * Maps the bitmap bounds through baseMatrix, then on each chosen axis does one of three
	 * things. It centers the image when it is smaller than the screen, pulls it flush when a gap
	 * shows at the top or left, or pushes it out when a gap shows at the bottom or right. With the
	 * 960x1920 example, deltaX = (1080 - 960) / 2 - 0 = 60 and deltaY stays 0.
	 */
	protected void adjustPosition(boolean adjustX, boolean adjustY) {
		float deltaY = 0.0f;
		float deltaX = 0.0f;
		Matrix m = new Matrix();
		m.set(baseMatrix);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
		int topBuffer = 0;
		int leftBuffer = 0;
		if (adjustY) {
			if (height < dm.heightPixels)
				deltaY = (dm.heightPixels - height) / 2 - rect.top + topBuffer;
			else if (rect.top > 0)
				deltaY = -rect.top + topBuffer;
			else if (rect.bottom < dm.heightPixels)
				deltaY = imageView.getHeight() - rect.bottom;
		}
		if (adjustX) {
			if (width < dm.widthPixels)
				deltaX = (dm.widthPixels - width) / 2 - rect.left + leftBuffer;
			else if (rect.left > 0)
				deltaX = -rect.left + leftBuffer;
			else if (rect.right < dm.widthPixels)
				deltaX = dm.widthPixels - rect.right;
		}
		baseMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * ACTION_MASK strips the pointer index, so a second finger's POINTER_DOWN/UP match their
	 * cases. Returning true keeps the rest of the gesture coming to this listener.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			matrix.set(baseMatrix);
			start.set(event.getX(), event.getY());
			mode = MODE_DRAG;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = MODE_NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// oldDist is stored even when 10 px or less, but zoom mode starts only above that, so
			// the later ratio never divides by a tiny distance.
			oldDist = spacing(event);
			if (spacing(event) > 10f) {
				matrix.set(baseMatrix);
				calcMidPoint(mid, event);
				mode = MODE_ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
				baseMatrix.set(matrix);
				baseMatrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == MODE_ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					baseMatrix.set(matrix);
					// Fingers that start 200 px apart and are now 300 px apart give 1.5, applied
					// about their starting midpoint to the snapshot.
					float scale = newDist / oldDist;
					baseMatrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		default:
			break;
		}
		imageView.setImageMatrix(baseMatrix);
		return true;
	}

	/**
	 * Needs two pointers; it is only reached on POINTER_DOWN or in zoom mode. Offsets of 3 and 4
	 * give 5.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void calcMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	Context context = this;

	/**
	 * On confirm: show a dialog, append the token query, crop, compress at JPEG quality 100, write
	 * to the temp dir, then upload that file. Back just closes the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			progressDialog = ProgressDialog.show(this,
			// 标题
					"", // ""只显示进度条
					// 提示信息
					"头像上传过程中",
					// 是否是不确定的进度
					true
					);
			// Element 0 goes out as access_token and element 1 as timestamp.
			String[] authToken = AppConfig.generateAuthTokens();

			String tokenParams = "?access_token=" + authToken[0] + "&timestamp=" + authToken[1];
			String uploadUrl = AppConfig.getWebFrontUrl(context, R.string.upLoadPhoto);
			String URL = uploadUrl + tokenParams;// 选择用户头像时，向服务器发的接口路劲

			// 不记录访问令牌
			Log.i("temp", "load url =" + uploadUrl);

			Bitmap cropbitmap = getCroppedBitmap();

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			cropbitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] b = stream.toByteArray();

			// The name is fixed, so each upload overwrites the previous temp file.
			String imagePath = CacheDirs.getSubDir(CropPictureActivity.this, CacheDirs.tempDir) + File.separator + "temp.jpg";

			// The returned File is ignored, and write failures are only printed, so the upload
			// starts with this path either way.
			CropPictureActivity.saveBytesToFile(b, imagePath);

			HashMap<String, File> params = new HashMap<String, File>();
			Log.i("temp", "处理后选择的图片=" + imagePath);
			new MultipartUploadTask(context, null, imagePath, params, new UploadPictureCallback(CropPictureActivity.this)).execute(new String[] { URL });

			break;
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * Any exception is printed, not thrown, and the File is returned even when writing failed. A
	 * null path makes the File constructor throw, so null is returned. Closing the buffered stream
	 * also closes the file stream beneath it.
	 */
	public static File saveBytesToFile(byte[] bfile, String filePath) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			file = new File(filePath);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(bfile);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Reads the on-screen image bounds from the matrix: translation at values[2] and values[5],
	 * and scale at values[0], which serves both axes because every postScale here passes one
	 * factor twice. FloatRect holds them under other names: left is start x, right is start y,
	 * bottom is end x, top is end y.
	 */
	private Bitmap getCroppedBitmap() {
		// Must run first: the final createBitmap offsets by statusBarHeight.
		measureBars();
		Bitmap bmp = captureScreen();
		clipview = (CropView) findViewById(R.id.clipview);
		int clipWidth = clipview.getWidth();// 获取裁剪框的宽高
		int clipHeight = clipview.getHeight();

		Matrix m = imageView.getImageMatrix();
		Rect drawableRect = imageView.getDrawable().getBounds();
		float[] values = new float[9];
		m.getValues(values);
		FloatRect rect = new FloatRect();// 创建一个rect来存储截图的数据
		rect.setLeft(values[2]);// 获取开始截图的起始点
		rect.setRight(values[5]);
		rect.setBottom(rect.getLeft() + drawableRect.width() * values[0]);
		rect.setTop(rect.getRight() + drawableRect.height() * values[0]);
		int x = new Double(rect.getLeft()).intValue();
		int y = new Double(rect.getRight()).intValue();
		int xx = new Double(rect.getBottom()).intValue();
		int yy = new Double(rect.getTop()).intValue();
		// The crop frame is a square of side 0.8 × clipWidth, centered. With clipWidth 1080 and
		// clipHeight 1700 it spans x 108–972 and y 418–1282.
		int left = (int) (clipWidth * 0.1);// 和裁剪框对应，保留0.1的缓冲距离
		int top = (clipHeight - (int) (clipWidth * 0.8)) / 2;
		int boundaryXX = clipWidth - (int) (clipWidth * 0.1);
		int boundaryYY = (clipHeight + (int) (clipWidth * 0.8)) / 2;
		int cropLeft;
		int cropTop;

		// Each edge takes the image edge if it lies inside the frame, else the frame edge if it
		// lies inside the image, else the uncropped source is returned. Image x 60–1020 against
		// the frame above gives 108–972.
		if (x > left && x < boundaryXX) {
			cropLeft = x;
		} else if (left > x && left < xx) {
			cropLeft = left;
		} else {
			return bitmap;
		}
		if (y > top && y < boundaryYY) {
			cropTop = y;
		} else if (top > y && top < yy) {
			cropTop = top;
		} else {
			return bitmap;
		}

		if (xx > left && xx < boundaryXX) {
			boundaryXX = xx;
		} else if (boundaryXX > x && boundaryXX < xx) {
			boundaryXX = boundaryXX;
		} else {
			return bitmap;
		}

		if (yy > top && yy < boundaryYY) {
			boundaryYY = yy;
		} else if (boundaryYY > y && boundaryYY < yy) {
			boundaryYY = boundaryYY;
		} else {
			return bitmap;
		}

		// The capture covers the whole decor view while the image coordinates are view-local, so
		// the status bar height is added to y.
		return Bitmap.createBitmap(bmp, cropLeft, cropTop + statusBarHeight, boundaryXX - cropLeft, boundaryYY - cropTop);
	}

	int statusBarHeight = 0;
	int titleBarHeight = 0;

	/**
	 * The visible frame's top is the status bar height; the content view's top minus that gives
	 * the title bar height.
	 */
	private void measureBars() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		int contentViewTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		titleBarHeight = contentViewTop - statusBarHeight;
		Log.v(TAG, "statusBarHeight = " + statusBarHeight + ", titleBarHeight = " + titleBarHeight);
	}

	private static final String TAG = "11";

	private Bitmap captureScreen() {
		View cv = getWindow().getDecorView();
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		return cv.getDrawingCache();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 解码获取图片
	 * 
	 * @param uri
	 *            图片路径Uri
	 * @return
	 */
	public Bitmap decodeBitmap(Uri uri) {
		// Sample size is the file length divided by 100 KiB, with a minimum of 1. A 1,572,864-byte
		// file gives 15, which BitmapFactory rounds down to 8. Files under 100 KiB decode at full
		// size. Content that cannot be opened yields null.
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = INITIAL_SAMPLE_SIZE;
		AssetFileDescriptor fd = null;
		try {
			fd = getContentResolver().openAssetFileDescriptor(uri, "r");
			long length = fd.getLength();
			opts.inSampleSize = (int)length / (100 * 1024);
			if (opts.inSampleSize == 0)
				opts.inSampleSize = 1;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				// Content that cannot be opened leaves fd null and the bitmap null.
				if (fd != null) {
					bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, opts);
					fd.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 释放Bitmap(强制垃圾回收)
	 * 
	 * @param bitmap
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		bitmap.recycle();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when decoding failed and onCreate returned early.
		if (this.bitmap != null)
			recycleBitmap(this.bitmap);
	}

}
