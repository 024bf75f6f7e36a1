/*
 * Downloads one file into the app's apk cache folder in the background, showing progress in a
 * status-bar notification and, on success, offering to install it. onPreExecute posts the start
 * notification, downloadFile streams the response to disk while publishing percentages, and
 * updateProgress refreshes the notification. onDownloadResult then either cancels the notification
 * and shows a toast, or posts a done notification and a dialog whose buttons are
 * DismissClickListener and InstallClickListener. The resolved fileName is shared state:
 * downloadFile sets it, and the notifications and the install listener read it later.
 */
package com.obvanex.mahua.net;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obvanex.mahua.R;
import com.obvanex.mahua.util.CacheDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileDownloadTask extends AsyncTask {

	/**
	 * Name of the file inside the apk folder; downloadFile sets it, and InstallClickListener reads
	 * it directly.
	 */
	String fileName;
	private NotificationManager notificationManager;
	private int notificationId;
	/**
	 * An empty string means the name is taken from the URL; it must not be null, since
	 * downloadFile calls equals on it.
	 */
	public String customFileName;
	Context context;

	@Override
	protected Object doInBackground(Object... params) {
		// Copies the arguments into a String[] so downloadFile gets the URL first and an optional
		// User-Agent second; a non-string argument makes the copy throw.
		return downloadFile(Arrays.copyOf(params, params.length, String[].class));
		
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onDownloadResult((Integer) result);
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Integer) values[0]);
	}

	
	public FileDownloadTask(Context context, int notificationId, String customFileName) {
		this.context = context;
		this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.notificationId = notificationId;
		this.customFileName = customFileName;
	}
	
	/**
	 * Returns 0 on success and -1 on any failure; onDownloadResult judges the outcome only by that
	 * code.
	 */
	protected Integer downloadFile(String...params) {
		if(params == null){
			return -1;
		}
		
		String url = params[0];
		String userAgent = null;
		if(params.length >= 2){
			userAgent = params[1];
		}
		
		if(url == null){
			return -1;
		}
		
		boolean ok = ensureDownloadDir();
		
		if (!ok) {
			return -1;
		}
		
		// 文件名从url路径最后一段截取
		int beginIndex = url.lastIndexOf("/");
		
		//custom filename
		if(customFileName.equals("")){
			fileName = url.substring(beginIndex + 1);
		}else{
			fileName = customFileName;
		}
		
		// Names such as ../x or a/b resolve outside the folder or below it and are refused, so the
		// write below stays directly inside the folder.
		if (!isInDownloadDir(fileName)) {
			return -1;
		}
		
		DefaultHttpClient client = new DefaultHttpClient();		
		HttpParams httpParams = client.getParams();
		// The connect timeout and the read timeout are both 15 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 15 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 15 * 1000);
		
		String proxyHost = NetworkUtil.getProxyHost();
		// The proxy comes from the last NetworkUtil.updateProxy call; when none is recorded the
		// request goes out directly.
		if(proxyHost != null){
			HttpHost httpproxy = new HttpHost(proxyHost, NetworkUtil.getProxyPort());
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpproxy);
		}
		client.setParams(httpParams);
		
		HttpGet request = new HttpGet(url);
		if(userAgent != null){
			request.setHeader("User-Agent", userAgent);
		}
		InputStream input = null;
		FileOutputStream os = null;
		try {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_OK) {
				input = response.getEntity().getContent();
				long total = response.getEntity().getContentLength();
				
				byte[] buf = new byte[3072];
				int count = 0;
				int read = 0;
				os = new FileOutputStream(CacheDirs.getSubDir(context, CacheDirs.apkDir) + File.separator + fileName);
				
				// The loop stops once read returns 0 or -1, i.e. at the end of the stream.
				while ((count = input.read(buf)) > 0) {
					os.write(buf, 0, count);
					read += count;
					// The percentage is computed in float from the bytes read over Content-Length;
					// e.g. 1536 of 3072 bytes publishes 50.
					publishProgress((int)(read * 100.0F / total));
				}
				
				input.close();
				os.close();
				request.abort();
			} else {
				request.abort();
				return -1;
			}
		} catch (Exception e) {
			// On any failure the streams are closed quietly and -1 is returned; a partly written
			// file stays in the folder.
			if(input != null){
				try{
					input.close();
				}
				catch(Exception e2){}
			}
			
			if(os != null){
				try{
					os.close();
				}
				catch(Exception e2){}
			}
			
			request.abort();
			
			return -1;
		}
		
		return 0;
	}

	private boolean isInDownloadDir(String name) {
		try {
			// Both paths are made canonical so that .. segments and symbolic links are resolved
			// before the parent is compared.
			File dir = new File(CacheDirs.getSubDir(context, CacheDirs.apkDir)).getCanonicalFile();
			File target = new File(dir, name).getCanonicalFile();
			return dir.equals(target.getParentFile());
		} catch (IOException e) {
			return false;
		}
	}

	private boolean ensureDownloadDir() {
		java.io.File folder = new java.io.File(CacheDirs.getSubDir(context, CacheDirs.apkDir));
		if (!folder.exists() || !folder.isDirectory()) {
			// mkdir creates only the last folder, so this returns false if its parent is missing
			// or if a plain file already sits at that path.
			return folder.mkdir();
		} else {
			return true;
		}
	}


	protected void onDownloadResult(Integer result) {
		super.onPostExecute(result);
		
		// downloadFile returns only 0 or -1, so the unboxing here cannot meet null.
		if(-1 == result) {
			cancelNotification(notificationId);
			 Toast.makeText(context,
					 this.fileName+context.getString(R.string.download_fail), 3000).show();
		} else {
			showDoneNotification(notificationId);
			// This dialog needs a context that can host a window, such as an Activity.
			new AlertDialog.Builder(context)
			.setTitle("文件下载")
			.setMessage(this.fileName+context.getString(R.string.install_info))
			.setNegativeButton(
				context.getString(R.string.reject), new DismissClickListener(this))
				.setPositiveButton(
					context.getString(R.string.accept), new InstallClickListener(this)).create().show();
		}
		
	}
	
	
	protected void updateProgress(Integer...  values) {
		super.onProgressUpdate(values);
		// If the task was cancelled mid-download, the notification is removed instead of updated.
		if(isCancelled())
			cancelNotification(notificationId);
		else
			updateNotification(notificationId, values[0]);
	}

	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showStartNotification(notificationId);
	}

	public void showStartNotification(int id) {  
        long when = System.currentTimeMillis();  
        Notification notification = new Notification(android.R.drawable.stat_sys_download,null,when);
        notification.flags = Notification.FLAG_AUTO_CANCEL; 
        CharSequence title;
        Context applicationContext = this.context.getApplicationContext();  
        title = this.fileName+"下载进度:0%";

        Intent notificationIntent = new Intent();
        try{
        	notification.setLatestEventInfo(applicationContext,null,title,
     		       PendingIntent.getActivity(this.context, 0, notificationIntent, 0));

        }catch (Exception e) {
        	e.printStackTrace();
		}
        notificationManager.notify(id,notification); 
	}
	
	public void updateNotification(int id, int progress){
		Context applicationContext = this.context.getApplicationContext();  
		long when = System.currentTimeMillis();  
        Notification notification = new Notification(android.R.drawable.stat_sys_download,null,when);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 降低频率，每5%更新一次
        if(progress%5 == 0) {
	        CharSequence title = this.fileName+"下载进度:"+progress+"%"; 
	        
	        Intent notificationIntent = new Intent();  
	        //通过PendingIntent来包装立即启动的Intent,不立即启动Activity,所以只有当用户点击Notification时,返回的包装Intent才启动
	       notification.setLatestEventInfo(applicationContext,null,title,
			       PendingIntent.getActivity(this.context, 0, notificationIntent, 0));
	        notificationManager.notify(id,notification);
        }
	}
	
	public void showDoneNotification(int id){
		Context applicationContext = this.context.getApplicationContext();  
		long when = System.currentTimeMillis();  
        Notification notification = new Notification(android.R.drawable.stat_sys_download_done,null,when);  
        notification.flags = Notification.FLAG_AUTO_CANCEL;  
        CharSequence title;
        
        title = this.fileName+"下载完成";
        // 跳转打开
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);  
        notificationIntent.setDataAndType(
        		Uri.fromFile(new File(CacheDirs.getSubDir(context, CacheDirs.apkDir), this.fileName)),
        		"application/vnd.android.package-archive");

        //通过PendingIntent来包装立即启动的Intent,不立即启动Activity,所以只有当用户点击Notification时,返回的包装Intent才启动
        notification.setLatestEventInfo(applicationContext,null,title,
	       PendingIntent.getActivity(this.context, 0, notificationIntent, 0));
        notificationManager.notify(id,notification);
	}
	
	public void cancelNotification(int id){
		if(notificationManager != null)
			notificationManager.cancel(id);
	}
	
}
