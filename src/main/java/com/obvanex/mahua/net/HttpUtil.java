/*
 * Static helpers that send one GET or POST with a fresh DefaultHttpClient and return the response
 * entity, or null when the response is not accepted. Callers read the content from the returned
 * entity themselves. The GET sets a 5-second connect timeout and lets I/O errors propagate, while
 * the POST uses 10 seconds and catches them, returning null.
 */
package com.obvanex.mahua.net;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtil {
	
	public static HttpEntity httpGet(String url) throws Exception {
		HttpEntity entity = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
			httpClient.setParams(params);
			
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = null;

			try{
				response = httpClient.execute(httpGet);
			}catch (ClientProtocolException e) {
				e.printStackTrace();
				// A protocol error returns null right away, the same result as a non-200 status.
				return null;
			}

			int state = response.getStatusLine().getStatusCode();
			// Only a 200 keeps the entity; the status is logged either way.
			if (state == HttpStatus.SC_OK) {
				entity = response.getEntity();
			}
			Log.i("Tag", "Status value:  " + state);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}

		return entity;
	}
	

	/**
	 * 
	 * 方法功能说明：Http Post请求
	 * 
		 * @param httpentity
		 * @param url
		 * 
	 * @return HttpEntity
	 */
	public static HttpEntity httpPost(String url, HttpEntity httpentity, Context context) {
		HttpEntity entity = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
			httpClient.setParams(params);
			
			HttpPost httpPost = new HttpPost(url);

			// Turning off Expect: 100-continue sends the body at once instead of waiting for the
			// server's interim reply.
			httpPost.getParams().setBooleanParameter(
					"http.protocol.expect-continue", false);
			httpPost.setEntity(httpentity);
			HttpResponse response = httpClient.execute(httpPost);
			int states = response.getStatusLine().getStatusCode();
			Log.i("temp", "states ==" + states);
			if (states == HttpStatus.SC_OK) {
				entity = response.getEntity();
				
			}else if(states == HttpStatus.SC_FORBIDDEN){
				// A 403 still returns its body when the Auth-Error header is 2002, 2003 or 2004,
				// so the caller can read it and request a new access token; a missing header
				// counts as an empty string and leads to an abort.
				Header authHeader = response.getFirstHeader("Auth-Error");
				String status = authHeader != null ? authHeader.getValue() : "";
				if(status.equals("2002") || status.equals("2003") || status.equals("2004")){
					Log.i("temp", "403  ==" + status + "   出现过期时, 再去申请accstoken");
					entity = response.getEntity();
				} else {
					httpPost.abort();
				}

			} else {
				httpPost.abort();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectionPoolTimeoutException e) {
			Log.i("temp", "states  ConnectionPoolTimeoutException");
		} catch (IOException e) {
			Log.i("temp", "NETRequest  ===>");
			e.printStackTrace();
		}
		// Null here means either an unaccepted status or a caught I/O error, and the caller cannot
		// tell the two apart.
		return entity;
	}
	
}
