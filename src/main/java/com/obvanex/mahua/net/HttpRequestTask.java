/*
 * Runs an HTTP GET for the URL passed to execute, hands the body to decodeResponse, and delivers
 * that value with the caller's tag through ResultCallback in onPostExecute. A non-200 status or
 * any exception yields null. The base decodeResponse also returns null, so subclasses supply the
 * decoding or their own doInBackground. After the callback the client, context and tag are
 * cleared, so getContext and getTag return null from then on.
 */
package com.obvanex.mahua.net;

import android.content.Context;

import com.obvanex.mahua.util.DeviceInfo;
import com.obvanex.mahua.util.HttpClientFactory;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * 异步HTTP请求
 * 
 */
public class HttpRequestTask extends BackgroundTask<String, Integer, Object> {

	private String url;
	private Context context = null;
	/**
	 * Each task builds its own client; subclasses read it directly, and it becomes null once the
	 * task finishes.
	 */
	protected HttpClient httpClient = HttpClientFactory.createHttpClient();
	private Object tag;
	private ResultCallback callback;

	public interface ResultCallback {
		void onResult(Object result, Object tag);
	}

	public HttpRequestTask(Context context, Object tag, ResultCallback callback) {
		// Keeps the application context rather than the one passed in, so the task does not hold a
		// shorter-lived context.
		setContext(context.getApplicationContext());
		setCallback(callback);
		setTag(tag);
	}

	@Override
	protected Object doInBackground(String... params) {
		setUrl(params[0]);
		Object decoded = null;
		// 下载.
		if (getUrl() != null && getUrl().length() != 0) {

			HttpGet get = new HttpGet(this.getUrl());
			if (get != null) {
				get.setHeader("User-Agent", DeviceInfo.getSpecialInfo());
			}
			InputStream stream = null;
			HttpResponse response;
			try {
				response = httpClient.execute(get);

				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

					HttpEntity entity = response.getEntity();
					stream = entity.getContent();
					// Decoding runs on the worker thread while the stream is open, so it must
					// consume the body before the close below.
					Object result = decodeResponse(stream);

					stream.close();
					get.abort();
					decoded = result;
				}

			} catch (Exception e) {
				e.printStackTrace();
				// The stream is still null when the failure came before the body was opened, for
				// example inside execute.
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception closeException) {
					}
				}
			}
		}
		return decoded;
	}

	@Override
	protected void onPreExecute() {
		checkNetwork();
	}

	protected boolean checkNetwork() {
		if (!NetworkUtil.isNetworkConnected(this.getContext())) {
		}
		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (this.getCallback() != null) {
			this.getCallback().onResult(result, this.getTag());
		}
		// Cleared only after the callback has read the tag.
		this.httpClient = null;
		this.context = null;
		this.tag = null;
	}

	protected Object decodeResponse(InputStream responseStream) {
		return null;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return this.context;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return this.tag;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public ResultCallback getCallback() {
		return this.callback;
	}
}
