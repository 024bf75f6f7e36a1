/*
 * Downloads a ResourceTask's file to its local path in the background, resuming from the bytes
 * already saved, and reports each state change to a Handler. doInBackground sends a Range request
 * when part of the file is on disk, then writeToFile writes the body through a RandomAccessFile
 * and publishes progress at a throttled rate. pause and resume flip a flag that the write loop
 * waits on under pauseLock, and cancel wakes that wait so the loop can stop. Each progress update
 * records a state code on the item and posts the item to the handler.
 */
package com.obvanex.mahua.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvanex.mahua.model.ResourceTask;
import com.obvanex.mahua.util.HttpClientFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class VideoLoadTask extends BackgroundTask<Void, Integer, Void>{
	
	
	public static interface LoadListener {
		public void onLoadFinished(VideoLoadTask task);
	}

	public static final String TAG = "AsyncVideoLoad";
	private Context context;
	
	private ResourceTask item;
	protected HttpClient httpClient = HttpClientFactory.createHttpClient();

	/**
	 * State codes stored on the item: 0 finished, 1 paused, 2 running, 3 failed.
	 */
	private static final int PROGRESS_TOTAL = 0;
	private static final int PROGRESS_PAUSE = 1;
	private static final int PROGRESS_STARTED = 2;
	private static final int PROGRESS_ERROR = 3;

	private Handler handler;
	private LoadListener loadListener = null;
	/**
	 * Both flags are volatile because the UI thread sets them while the background loop reads
	 * them.
	 */
	private volatile boolean paused = false;
	private volatile boolean cancelled = false;
	
	private File targetFile;


	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}
	
	public VideoLoadTask(ResourceTask item, Context context, Handler handler, LoadListener loadListener) {
		super();
		this.context = context;
		this.item = item;
		this.handler = handler;
		this.loadListener = loadListener;
		publishProgress(PROGRESS_STARTED);
		
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		if(item.getUrl() == null ||  item.getUrl().length() == 0){
			publishProgress(PROGRESS_ERROR);
			return null;
		}
		
		targetFile = new File(
				item.getLocalPath(context));
		publishProgress(PROGRESS_STARTED);
		
		HttpGet request = new HttpGet(item.getUrl());
		// A Range header is sent only when the total size is known and some bytes are saved; e.g.
		// 4000 of 10000 bytes asks for bytes=4000-9999.
		if (request != null && item.getTotalBytes() > 0) {
			if (item.getDownloadedBytes() > 0) {
				request.setHeader("Range", "bytes=" + item.getDownloadedBytes() + "-" + (item.getTotalBytes() - 1));
			}
		}

		try {
			HttpResponse response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
				InputStream stream = response.getEntity().getContent();
				// A 200 carries the whole file, so writing starts again at its first byte.
				if (statusCode == HttpStatus.SC_OK) {
					item.setDownloadedBytes(0);
				}
				// A size learned from the response is kept for later resumes; when the length is
				// unknown this stores -1 and the end of the stream decides the total.
				if (item.getTotalBytes() <= 0) {
					item.setTotalBytes(response.getEntity().getContentLength());
				}
				
				publishProgress(PROGRESS_STARTED);
				
				writeToFile(stream);
				// abort releases the connection whether or not the stream was read to its end.
				request.abort();
			}else {
				Log.i(TAG, "request failed code: " + statusCode);
				publishProgress(PROGRESS_ERROR);
			}
		} catch (IOException e) {
			e.printStackTrace();
			publishProgress(PROGRESS_ERROR);
			Log.i(TAG, "doInBackground IOException: " + e.getMessage());
		}
		
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		if (!NetworkUtil.isNetworkConnected(context)) {
		}
	}


	/**
	 * The loop notices the flag after its next read returns and then waits before writing that
	 * chunk.
	 */
	public void pause() {
		this.paused = true;
		publishProgress(PROGRESS_PAUSE);
	}

	public void resume() {
		publishProgress(PROGRESS_STARTED);
		// The flag is cleared under the same lock the loop waits on, so the wake-up cannot slip in
		// between the loop's check and its wait.
		synchronized (pauseLock) {
			this.paused = false;
			pauseLock.notifyAll();
		}
	}

	public boolean isPaused() {
		return paused;
	}

	protected void updateProgress(Integer... value) {
		super.onProgressUpdate(value);
		// A cancel after onPostExecute has nothing left to report.
		if (item == null) {
			return;
		}
		int state = value[0].intValue();
		item.setDownloadState(state);
		// A complete download overrides whatever state was published, so a late PAUSE or STARTED
		// still shows as finished.
		if (item.getDownloadedBytes() == item.getTotalBytes() && item.getTotalBytes() > 0) {
			item.setDownloadState(PROGRESS_TOTAL);
		} 
		// The handler receives the item itself as obj with what 0, so it also sees later changes
		// to it.
		Message msg = handler.obtainMessage(0, item);
		handler.sendMessage(msg);
	}

	@Override
	protected void onPostExecute(Void result) {
		if (loadListener != null) {
			loadListener.onLoadFinished(this);
		}
		this.httpClient = null;
		this.item = null;
	}

	protected Object writeToFile(InputStream input) {
		RandomAccessFile fos = null;
		try {
			// rws writes data and metadata through to storage on every write; seeking to the saved
			// count puts a 206 body after the existing bytes, and a 200 body lands at 0 because
			// the count was reset.
			fos = new RandomAccessFile(targetFile, "rws");
			fos.seek(item.getDownloadedBytes());

			byte[] buf = new byte[10240];
			int len = 0;
			long onReadProgress = 0;
			int i = 0;
			while ((len = input.read(buf)) != -1) {
				if (paused) {
					synchronized (pauseLock) {
						// The flags are rechecked after every wake, so a spurious wake or an
						// interrupt keeps the loop waiting until resume or cancel changes them.
						while (paused && !cancelled) {
							try {
								pauseLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// On cancel the chunk just read is dropped and the streams are closed; the saved
				// count stays at the last written byte, ready for a later resume.
				if(cancelled){
					input.close();
					fos.close();
					return null;
				}
				fos.write(buf, 0, len);
				item.setDownloadedBytes(item.getDownloadedBytes() + len);
				onReadProgress += len;

				// After the first five chunks, a chunk is not reported while the bytes since the
				// last report stay under 10 percent of the total and at most 1 MiB, unless the
				// file is complete; e.g. with a 50 MB total and 10 KB chunks, a report goes out
				// about every 1 MiB.
				if (i >= 5 && ((100 * onReadProgress) / item.getTotalBytes()) < 10
						&& item.getDownloadedBytes() != item.getTotalBytes()
						&& onReadProgress <= 1024 * 1024l) {
					i++;
					continue;
				}

				publishProgress(PROGRESS_STARTED);
				onReadProgress = 0;
				i++;
			}

			// The end of the stream is the total when none was given; a shorter stream is a failure.
			if (item.getTotalBytes() <= 0) {
				item.setTotalBytes(item.getDownloadedBytes());
			}
			publishProgress(item.getDownloadedBytes() == item.getTotalBytes() ? PROGRESS_TOTAL : PROGRESS_ERROR);

			input.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			publishProgress(PROGRESS_ERROR);
			Log.i(TAG, "FileNotFoundException in parse():" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			publishProgress(PROGRESS_ERROR);
			Log.i(TAG, "IOException in parse():" + e.getMessage());
		}
		// Returns the file handle, or null if the file could not be opened; doInBackground ignores
		// the value.
		return fos;
	}

	@Override
    public boolean  cancel(boolean mayInterruptIfRunning){
    	// Setting the flag before notifying lets a paused loop leave its wait and stop at the
    	// cancelled check.
    	cancelled = true;
    	synchronized (pauseLock) {
    		pauseLock.notifyAll();
    	}
    	publishProgress(PROGRESS_PAUSE);
    	return super.cancel(mayInterruptIfRunning);
    }
	
	public ResourceTask getItem() {
		return item;
	}
}
