/*
 * Sends a list of name-value pairs as a UTF-8 URL-encoded form in a POST through
 * HttpUtil.httpPost. It returns the response body as a string. Context, tag and callback go to
 * HttpRequestTask; this class only supplies the background request.
 */
package com.obvanex.mahua.net;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.util.EntityUtils;

public class FormPostTask extends HttpRequestTask {
	// 上下文
	public Context context;

	public List<NameValuePair> params;

	public FormPostTask(Context context, Object tag,
			List<NameValuePair> params, ResultCallback resultCallback) {
		super(context, tag, resultCallback);
		this.params = params;
		this.context = context;
	}

	@Override
	protected Object doInBackground(String... urls) {
		// Stays empty when there is no response entity or when any exception is thrown.
		String result = "";
		try {
			HttpEntity entity;
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params,
					"utf-8");
			// Only the first URL is used; any further arguments are ignored.
			entity = HttpUtil.httpPost(urls[0], formEntity,context);
			if (entity != null) {
				// Reads the whole response body into a String.
				result = EntityUtils.toString(entity);
				Log.i("temp", "states  ok");
			}

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		} catch (Exception e) {

			// Network and read failures are also only printed, and the empty result is returned.
			e.printStackTrace();
		}
		return result;
	}

}
