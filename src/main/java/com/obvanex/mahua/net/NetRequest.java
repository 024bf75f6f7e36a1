/*
 * Sends signed HTTP POST requests and returns the response body only when the status is 200. For
 * any other status, and when the request fails, it returns null, so callers must check for null.
 * The signature header comes from md5Hex, which hashes a fixed prefix joined to the request
 * timestamp.
 */
package com.obvanex.mahua.net;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetRequest {
	
	/**
	 * Returns null on a 403 response, on any other non-200 status, and on protocol, pool-timeout
	 * or IO failure. The connection timeout is set to 10 seconds (1000*10 ms). The context and
	 * nameValuePair arguments are not read here.
	 */
	public static HttpEntity sendSignedPost(String requestUrl,HttpEntity entity,Context context,List<NameValuePair> nameValuePair){
		HttpEntity mHttpEntity = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpParams params = client.getParams();  
			HttpConnectionParams.setConnectionTimeout(params,1000*10);  
			client.setParams(params);  
			HttpPost post = new HttpPost(requestUrl);
			// Formats the local time as a 14-digit string. The same value feeds both the timestamp
			// header and the signature, so the server can recompute the hash from the headers.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String timestamp = dateFormat.format(new Date());//当前日期时间
			
			post.setHeader("deviceid", "10016");
			post.setHeader("timestamp", timestamp);
			// The signature is the MD5 hex of the fixed prefix followed by the timestamp. If the
			// two headers came from different values, the server's check would fail.
			post.setHeader("signature", md5Hex("SIGNATURE_SALT_PLACEHOLDER"+timestamp));
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			
			int states = response.getStatusLine().getStatusCode();
			Log.i("temp", "states =="+states);
			if(states == HttpStatus.SC_OK){	
				mHttpEntity = response.getEntity();
			}else if(states == HttpStatus.SC_FORBIDDEN){
				//签名验证失败
				post.abort();
				Header authHeader = response.getFirstHeader("Auth-Error");
				String errorMsg = authHeader != null ? authHeader.getValue() : "";
			}else{
				post.abort();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (ConnectionPoolTimeoutException e) {
			Log.i("temp", "states  ConnectionPoolTimeoutException");
		} catch (IOException e) {
			Log.i("temp", "NETRequest "+" ===>");
			e.printStackTrace();
		}
		
		return mHttpEntity;
	}
	
	/**
	 * Hashes the UTF-8 bytes of the input and turns the 16-byte digest into a 32-character
	 * lowercase hex string. If MD5 is unavailable, the process exits.
	 */
	public static String md5Hex(String params) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(params.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] byteData = md5.digest();

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byteData.length; i++) {
			// Masking with 0xFF makes a negative byte unsigned, so -1 becomes 255 and prints as
			// "ff". Single-digit results get a leading zero, so 0x0A prints as "0a" and every byte
			// keeps two characters.
			if (Integer.toHexString(0xFF & byteData[i]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & byteData[i]));
			} else {
				sb.append(Integer.toHexString(0xFF & byteData[i]));
			}
		}
		return sb.toString();
	}
}
