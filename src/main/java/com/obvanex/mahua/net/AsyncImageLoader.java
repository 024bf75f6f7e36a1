/*
 * Downloads one image over HTTP on a background worker, decodes it to a Bitmap and stores the
 * outcome in the shared ImageCache under its URL. doInBackground takes the URL from params[0]. It
 * reads the cache instead only when there is no HTTP client and allowLocal is set. On a non-200
 * status or a read error it caches the launcher-icon placeholder and sets the cancelled flag. That
 * flag also backs isCancelled, which the base class's finish reads before calling onPostExecute.
 */
package com.obvanex.mahua.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvanex.mahua.R;
import com.obvanex.mahua.util.ImageCache;
import com.obvanex.mahua.util.ImageLoader;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class AsyncImageLoader extends HttpRequestTask {

	private static final float QUALITY_RATIO = 0.9f;
	private int contentLength = 0;
	// 缓存策略
	int cachePolicy = ImageLoader.DEFAULT_CACHE_POLICY;
	// 缓存层级
	int cacheLevel = ImageLoader.DEFAULT_CACHE_LEVEL;
	// 获取的时候，不一定需要硬盘缓存
	boolean useCache = false;
	// 默认的底图
	Bitmap placeholderBitmap;

	public final static int STATE_IDLE = 0;// 空闲状态
	public final static int STATE_LOADED = 1;// 已读取
	private Handler handler;
	// 图片加载状态
	protected int loadState = 0;
	String imageUrl = null;
	/**
	 * Volatile because the worker thread and onCancelled both write it; once true,
	 * BackgroundTask.finish hands onPostExecute null instead of the bitmap.
	 */
	volatile boolean cancelled = false;
	String logTag = "AsyncImgLoad";
	boolean allowLocal;

	public AsyncImageLoader(Context context, Object tag, Handler handler, boolean allowLocal, int cachePolicy,
			int level, Boolean useCache, ResultCallback callback) {
		super(context, tag, callback);
		this.cachePolicy = cachePolicy;
		this.cacheLevel = level;
		this.useCache = useCache;
		// Decoded once per loader and put into the cache under the URL in place of the real image
		// when the server answers non-200 or the read fails.
		this.placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		this.allowLocal = allowLocal;
		this.handler = handler;
	}

	public AsyncImageLoader(Context context, Object tag, boolean allowLocal, int cachePolicy, int level,
			Boolean useCache, ResultCallback callback) {
		super(context, tag, callback);
		this.cachePolicy = cachePolicy;
		this.cacheLevel = level;
		this.useCache = useCache;
		this.placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		this.allowLocal = allowLocal;
	}

	public AsyncImageLoader(Context context, Object tag, boolean allowLocal, boolean useCache, ResultCallback callback) {
		super(context, tag, callback);
		this.cachePolicy = ImageLoader.DEFAULT_CACHE_POLICY;
		this.cacheLevel = ImageLoader.DEFAULT_CACHE_LEVEL;
		this.useCache = useCache;
		this.placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		this.allowLocal = allowLocal;
	}

	@Override
	protected Object doInBackground(String... params) {
		setUrl(params[0]);
		Bitmap img = null;
		// A null or empty URL yields null without touching the cache.
		if (getUrl() == null || getUrl().length() == 0) {
			return null;
		} else {
			if (getUrl().contains("://") && !getUrl().startsWith("/") && !getUrl().endsWith("/")) {
				Log.i(logTag, "doInBackground, download:" + getUrl());
				// With no client, only the cached copy can come back, and only when allowLocal is
				// set; otherwise the result is null.
				if (httpClient == null) {
					if (allowLocal) {
						img = ImageCache.getInstance(getContext()).getBitmap(this.getUrl());
					}
					Log.i(logTag, "网络连接有问题，返回");
					return img;
				}
				HttpGet get = null;
				try {
					get = new HttpGet(this.getUrl());
					// A URL that parses but has no host gives null.
					if (get.getURI().getHost() == null) {
						return null;
					}
				} catch (Exception e) {
					Log.i(logTag, e.getMessage() + "_url:" + getUrl());
					return img;
				}
				if (get != null && cancelled == false) {
					InputStream stream = null;
					HttpResponse response;
					try {
						response = httpClient.execute(get);
						if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
							// Setting the flag makes finish pass null to the callback even though
							// the placeholder was cached.
							cancelled = true;
							ImageCache.getInstance(getContext()).putBitmap(this.getUrl(), placeholderBitmap);
							return img;
						}

						HttpEntity entity = response.getEntity();
						stream = entity.getContent();
						contentLength = (int) response.getEntity().getContentLength();
						// Checked again after the response arrives, so a cancel during the request
						// skips decoding.
						if (cancelled) {
							return img;
						}
						img = decodeBitmap(stream);
						stream.close();
						get.abort();
						// Reached after a completed read even when decodeStream returned null, and
						// that value is what gets cached.
						loadState = STATE_LOADED;
						ImageCache.getInstance(getContext()).putBitmap(this.getUrl(), img);
					} catch (IOException e) {
						cancelled = true;
						ImageCache.getInstance(getContext()).putBitmap(this.getUrl(), placeholderBitmap);
						e.printStackTrace();
						return img;
					}
					// Progress is reported once, at 100, and only when there is a handler and a
					// decoded bitmap.
					if(handler!=null && img!=null)
						sendProgress(100);
				} else {
					Log.i("temp", "cancel...doInBackground");
				}
			}
		}
		return img;
	}


	/**
	 * Synchronized on this loader, so two decodes through the same instance never overlap.
	 */
	protected synchronized Bitmap decodeBitmap(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		Log.i("temp", "onCancelled(");
		this.cancelled = true;
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}
	
	/**
	 * Posts to the caller's handler with percent as arg1 and the task tag as obj.
	 */
	private void sendProgress(int percent){
		Message msg = handler.obtainMessage(14, percent, 0, getTag());
		handler.sendMessage(msg);
	}

	@Override
	protected Object decodeResponse(InputStream responseStream) {
		return decodeBitmap(responseStream);
	}
}
