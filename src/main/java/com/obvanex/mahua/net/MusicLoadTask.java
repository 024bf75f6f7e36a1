package com.obvanex.mahua.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvanex.mahua.model.AudioTrack;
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

/**
 * 音乐异步下载
 * 
 */
public class MusicLoadTask extends BackgroundTask<Void, Integer, Void> {
	public static final String LOG_TAG = "AsyncVideoLoad";
	protected HttpClient httpClient = HttpClientFactory.createHttpClient();
	private LoadListener listener = null;
	private AudioTrack track;
	private File target;
	private volatile boolean isPause = false;
	private volatile boolean isCancel = false;
	private Context context;
	private Handler mHandler;

	public MusicLoadTask(AudioTrack track, Context context, Handler mHandler, LoadListener listener) {
		this.context = context;
		this.track = track;
		this.mHandler = mHandler;
		this.listener = listener;
		// Posts through the shared handler, so onProgressUpdate runs with this track before
		// the task starts.
		this.publishProgress(2);
	}

	/**
	 * Progress codes become the track download state: 2 while starting or downloading, 1 on
	 * pause or cancel, 3 on failure, 0 when done.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		if (track.getFileName() == null || track.getFileName().length() == 0) {
			this.publishProgress(3);
			return null;
		}
		target = new File(track.getLocalPath(this.context));
		this.publishProgress(2);
		HttpGet get = new HttpGet(track.getFileName());
		// A Range header is sent only when both counts are positive. For example, 4000 of 10000
		// bytes done gives "bytes=4000-9999".
		if (get != null && track.getTotalBytes() > 0 && track.getDownloadedBytes() > 0) {
			get.setHeader("Range", "bytes=" + track.getDownloadedBytes() + "-" + (track.getTotalBytes() - 1));
		}
		HttpResponse response = null;
		try {
			response = this.httpClient.execute(get);
			int code = response.getStatusLine().getStatusCode();
			// 206 is accepted because a resumed request answers with partial content.
			if (code != HttpStatus.SC_OK && code != HttpStatus.SC_PARTIAL_CONTENT) {
				Log.i(LOG_TAG, "request failed code: " + code);
				this.publishProgress(3);
			} else {
			    InputStream stream = response.getEntity().getContent();
				// A 200 carries the whole file, so writing starts again at its first byte.
				if (code == HttpStatus.SC_OK) {
					track.setDownloadedBytes(0);
				}
				// Content-Length is used only when the total is not yet known.
				if (track.getTotalBytes() <= 0) {
					track.setTotalBytes(response.getEntity().getContentLength());
				}
				this.publishProgress(2);
				writeStream(stream);
				get.abort();
			}

		} catch (IOException e) {
			e.printStackTrace();
			this.publishProgress(3);
			Log.i(LOG_TAG, "doInBackground IOException: " + e.getMessage());
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		if (!NetworkUtil.isNetworkConnected(this.context)) {
		}
	}

	public void pause() {
		this.isPause = true;
		this.publishProgress(1);
	}

	public void resume() {
		this.publishProgress(2);
		synchronized (pauseLock) {
			this.isPause = false;
			pauseLock.notifyAll();
		}
	}

	public boolean isPaused() {
		return isPause;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		// A cancel after onPostExecute has nothing left to report.
		if (this.track == null) {
			return;
		}
		int code = progress[0];
		this.track.setDownloadState(code);
		// When a positive total is reached, the state becomes 0 whatever code was passed.
		if (this.track.getDownloadedBytes() == this.track.getTotalBytes()) {
			if (this.track.getTotalBytes() > 0) {
				this.track.setDownloadState(0);
			}
		}
		Message msg = mHandler.obtainMessage(0, track);
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onPostExecute(Void result) {
		if (this.listener != null) {
			this.listener.onFinished(this);
		}
		// After completion getTrack() returns null.
		this.httpClient = null;
		this.track = null;
	}

	protected Object writeStream(InputStream inputStream) {
		RandomAccessFile randomAccessFileTarget = null;
		try {
			// "rws" writes data and metadata synchronously. The seek makes a resumed download
			// continue after the bytes already on disk.
			randomAccessFileTarget = new RandomAccessFile(target, "rws");
			randomAccessFileTarget.seek(track.getDownloadedBytes());

			byte[] buffer = new byte[10240];
			int length = 0;
			long sizePos = 0;
			for (int i = 0; (length = inputStream.read(buffer)) != -1; i++) {
				// Blocks this worker on the static pauseLock, which every task shares, until its own
				// resume() or cancel() clears the pause.
				if (isPause) {
					synchronized (pauseLock) {
						while (isPause && !isCancel) {
							try {
								pauseLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// Checked once per 10240-byte read, so cancel takes effect within one chunk.
				if (isCancel) {
					inputStream.close();
					randomAccessFileTarget.close();
					return null;
				}
				randomAccessFileTarget.write(buffer, 0, length);
				track.setDownloadedBytes(track.getDownloadedBytes() + length);
				sizePos += length;
				// Progress is always reported for the first 5 chunks. After that it is reported
				// when the bytes since the last report reach 10% of the total, the download
				// completes, or more than 1 MB arrives. At 20 MB total, the 1 MB rule fires after
				// 103 chunks.
				if (i < 5 // 先更新的满足一定数量块，避免刚开始升级没东西
						|| ((100 * sizePos / track.getTotalBytes()) >= 10
						|| (track.getDownloadedBytes() == track.getTotalBytes()) || (sizePos > 1024 * 1024))) { // 每增加百分之10或1MB更新一次
					
					publishProgress(2);
					sizePos = 0;
				}
			}

			// The end of the stream is the total when none was given; a shorter stream is a failure.
			if (track.getTotalBytes() <= 0) {
				track.setTotalBytes(track.getDownloadedBytes());
			}
			publishProgress(track.getDownloadedBytes() == track.getTotalBytes() ? 0 : 3);

			inputStream.close();
			randomAccessFileTarget.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			publishProgress(3);
			Log.i(LOG_TAG, "FileNotFoundException in parse():" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			publishProgress(3);
			Log.i(LOG_TAG, "IOException in parse():" + e.getMessage());
		}

		return randomAccessFileTarget;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		// The flag is set before the future is cancelled so the write loop stops at its next
		// chunk, or leaves its pause.
		this.isCancel = true;
		synchronized (pauseLock) {
			pauseLock.notifyAll();
		}
		this.publishProgress(1);
		return super.cancel(mayInterruptIfRunning);
	}

	public AudioTrack getTrack() {
		return track;
	}

	public interface LoadListener {

		public void onFinished(MusicLoadTask loader);
	}
}
