/*
 * Downloads an image over HTTP off the main thread and hands the decoded Bitmap to a listener.
 * doInBackground passes its arguments to downloadBitmap, which fetches only the first URL through
 * the static fetchBitmap. onPostExecute then gives the result, which may be null, to deliverResult
 * on the UI thread. fetchBitmap builds its own client for each call and shuts that client's
 * connection manager down when done, so it can also be called on its own, blocking the calling
 * thread.
 */
package com.obvanex.mahua.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BitmapDownloadTask extends AsyncTask  {
	
	private ResultListener callback;
	
	@Override
	protected Object doInBackground(Object... urls) {
		return downloadBitmap((String[]) urls);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Bitmap) result);
	}
	
	public BitmapDownloadTask(ResultListener callback) {
		this.callback = callback;
	}
	
	protected Bitmap downloadBitmap(String... url) {
		// Only the first URL is used and any further arguments are ignored; an empty array throws
		// here.
		return fetchBitmap(url[0]);
	}

	protected void deliverResult(Bitmap result) {
		if(callback != null){
			// The result is null when the status was not 200, when decoding failed or when the
			// request threw.
			callback.onResult(result);
		}
	}

	public interface ResultListener{
		public void onResult(Object result);
	}
	
    public static Bitmap fetchBitmap(String url) {
    	DefaultHttpClient httpClient = new DefaultHttpClient();
    	Bitmap bitmap = null;
        final HttpGet getRequest = new HttpGet(url);

        try {
            HttpResponse response = httpClient.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 returns null without reading the body.
            if (statusCode != HttpStatus.SC_OK) {
                Log.w("ImageDownloader", "Error " + statusCode +
                        " while retrieving bitmap from " + url);
                return bitmap;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent(); 
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();  
                    }
                    // consumeContent releases the rest of the entity even when decoding threw, so
                    // the response is not left half-read.
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // Aborting drops the connection on any failure, including one raised while decoding or
            // closing the stream.
            getRequest.abort();
            Log.i("ImageDownloader", "Error while retrieving bitmap from " + url);
            return null;
        } finally {
            if (httpClient != null) {
            	// Each call owns its client, so shutting the manager here closes every connection
            	// that call opened.
            	httpClient.getConnectionManager().shutdown();
            }
        }
        return bitmap;
    }
}
